/*
 * Receives display events for a loaded reward video ad and applies each one to the manager reached
 * through the load callback. Clicks, closes, impressions and rewards are recorded through
 * trackEvent. Closes and errors drop the cached ad and reset the showing and loading state. Each
 * event that has a matching listener method is forwarded to the AdListener when one is set.
 */
package ads.bigo;

import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.RewardAdInteractionListener;

import app.codec2.XorDecoder;

class RewardAdInteractionCallback implements RewardAdInteractionListener {
    /**
     * Used only to reach its manager; every handler here changes that manager's state.
     */
    final RewardLoadCallback loadCallback;

    RewardAdInteractionCallback(RewardLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onAdClicked() {
        loadCallback.manager.trackEvent(XorDecoder.decodeString(new byte[]{}, ""), XorDecoder.decodeString(new byte[]{}, ""), loadCallback.manager.slotId, XorDecoder.decodeString(new byte[]{}, ""), XorDecoder.decodeString(new byte[]{}, ""), 0d, "", "", XorDecoder.decodeString(new byte[]{}, ""), loadCallback.manager.slotId);

        loadCallback.manager.logEvent(RewardVideoAdManager.tag, XorDecoder.decodeString(new byte[]{}, ""));
        if (loadCallback.manager.listener != null) {
            loadCallback.manager.listener.onAdClicked();
        }
    }

    @Override
    public void onAdClosed() {
        loadCallback.manager.trackEvent(XorDecoder.decodeString(new byte[]{}, ""), XorDecoder.decodeString(new byte[]{}, ""), loadCallback.manager.slotId, XorDecoder.decodeString(new byte[]{}, ""), XorDecoder.decodeString(new byte[]{}, ""), 0d, "", "", XorDecoder.decodeString(new byte[]{}, ""), loadCallback.manager.slotId);

        loadCallback.manager.logEvent(RewardVideoAdManager.tag, XorDecoder.decodeString(new byte[]{}, ""));
        // Clearing showing and dropping the ad lets the next loadAd or isAdReady call request a
        // fresh ad, since loadAd refuses while showing is true.
        loadCallback.manager.showing = false;
        loadCallback.manager.stopLoading();
        loadCallback.manager.ad = null;
        if (loadCallback.manager.listener != null) {
            loadCallback.manager.listener.onAdClosed();
        }
    }

    @Override
    public void onAdError(AdError error) {
        // Resets the same state as a close, so a failed show does not leave loadAd blocked by
        // showing or loading.
        loadCallback.manager.stopLoading();
        loadCallback.manager.showing = false;
        String tag = RewardVideoAdManager.tag;
        String message = XorDecoder.decodeString(new byte[]{}, "") + error.getCode() + XorDecoder.decodeString(new byte[]{}, "") + error.getMessage();
        loadCallback.manager.ad = null;
        if (loadCallback.manager.listener != null) {
            loadCallback.manager.listener.onAdError(error);
        }
    }

    @Override
    public void onAdImpression() {
        // The ad is dropped as soon as it is shown once. isAdReady then returns false and showAd
        // does nothing, even while the ad is still on screen.
        loadCallback.manager.ad = null;
        loadCallback.manager.trackEvent(XorDecoder.decodeString(new byte[]{}, ""), XorDecoder.decodeString(new byte[]{}, ""), loadCallback.manager.slotId, XorDecoder.decodeString(new byte[]{}, ""), XorDecoder.decodeString(new byte[]{}, ""), 0d, "", "", XorDecoder.decodeString(new byte[]{}, ""), loadCallback.manager.slotId);

        // From here until close or error, loadAd refuses new requests.
        loadCallback.manager.showing = true;
        if (loadCallback.manager.listener != null) {
            loadCallback.manager.listener.onAdImpression();
        }
    }

    @Override
    public void onAdOpened() {
        // Only calls logEvent; no tracking, state change or listener call.
        loadCallback.manager.logEvent(RewardVideoAdManager.tag, XorDecoder.decodeString(new byte[]{}, ""));


    }

    @Override
    public void onAdRewarded() {
        // Leaves manager state untouched; only tracks the reward and notifies the listener.
        loadCallback.manager.trackEvent(XorDecoder.decodeString(new byte[]{}, ""), XorDecoder.decodeString(new byte[]{}, ""), loadCallback.manager.slotId, XorDecoder.decodeString(new byte[]{}, ""), XorDecoder.decodeString(new byte[]{}, ""), 0d, "", "", XorDecoder.decodeString(new byte[]{}, ""), loadCallback.manager.slotId);

        loadCallback.manager.logEvent(RewardVideoAdManager.tag, XorDecoder.decodeString(new byte[]{}, ""));
        if (loadCallback.manager.listener != null) {
            loadCallback.manager.listener.onAdRewarded();
        }
    }
}
