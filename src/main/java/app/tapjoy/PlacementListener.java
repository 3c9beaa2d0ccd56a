/*
 * Follows one offerwall placement request from load to dismissal. A successful request closes the
 * loading dialog and shows the content if it is already ready; otherwise onContentReady shows it
 * once it arrives. Showing content logs an event, and dismissal schedules a balance refresh 3.5
 * seconds later on the main thread, which then reports through CurrencyBalanceListener.
 */
package app.tapjoy;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;

import app.codec2.XorDecoder;

class PlacementListener implements TJPlacementListener {
    final TapjoyProvider owner;

    PlacementListener(TapjoyProvider owner) {
        this.owner = owner;
    }

    @Override
    public void onRequestSuccess(TJPlacement placement) {
        // The dialog is dismissed on both success and failure, so the loading indicator does not
        // outlive the request reply.
        this.owner.dismissDialog();

        XorDecoder.decodeString(new byte[]{}, "");
        String message = XorDecoder.decodeString(new byte[]{}, "")
                + placement.isContentReady();
        // A request can succeed before its content is ready; in that case showing waits for
        // onContentReady.
        if (placement.isContentReady()) {
            placement.showContent();
        }
    }

    @Override
    public void onRequestFailure(TJPlacement placement, TJError error) {
        XorDecoder.decodeString(new byte[]{}, "");
        String message = XorDecoder.decodeString(new byte[]{}, "") + error.code
                + XorDecoder.decodeString(new byte[]{}, "") + error.message;

        this.owner.dismissDialog();
    }

    @Override
    public void onContentReady(TJPlacement placement) {
        XorDecoder.decodeString(new byte[]{}, "");
        String message = XorDecoder.decodeString(new byte[]{}, "") + placement.getName();
        // Readiness is rechecked here so that showContent is only called on ready content.
        if (placement.isContentReady()) {
            placement.showContent();
        }
    }

    @Override
    public void onContentShow(TJPlacement placement) {
        XorDecoder.decodeString(new byte[]{}, "");
        String message = XorDecoder.decodeString(new byte[]{}, "") + placement.getName();
        this.owner.trackEvent(
                XorDecoder.decodeString(new byte[]{}, ""),
                XorDecoder.decodeString(new byte[]{}, ""),
                this.owner.placement,
                XorDecoder.decodeString(new byte[]{}, ""),
                XorDecoder.decodeString(new byte[]{}, ""),
                0.0,
                "",
                "",
                XorDecoder.decodeString(new byte[]{}, ""),
                this.owner.placement);

    }

    @Override
    public void onContentDismiss(TJPlacement placement) {
        XorDecoder.decodeString(new byte[]{}, "");
        XorDecoder.decodeString(new byte[]{}, "");

        // Posting the provider's single balanceRefresh runnable with a 3500 ms delay runs the
        // balance fetch on the main thread 3.5 seconds after the offerwall closes.
        TapjoyProvider.mainHandler.postDelayed(this.owner.balanceRefresh, 3500);
    }

    @Override
    public void onPurchaseRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String productId) {
        XorDecoder.decodeString(new byte[]{}, "");
        XorDecoder.decodeString(new byte[]{}, "");
    }

    /**
     * Purchase and reward requests are accepted with no action taken.
     */
    @Override
    public void onRewardRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String itemId, int quantity) {
        XorDecoder.decodeString(new byte[]{}, "");
        XorDecoder.decodeString(new byte[]{}, "");
    }

    @Override
    public void onClick(TJPlacement placement) {
        XorDecoder.decodeString(new byte[]{}, "");
        String message = XorDecoder.decodeString(new byte[]{}, "") + placement.getName();

    }
}
