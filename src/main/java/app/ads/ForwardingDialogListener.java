/*
 * Maps AdCallback events onto the owning CustomBannerAdapter: load success and failure only change
 * the owner's load state, while shown, closed and click events go to its callback with the owner
 * as argument. Impressions are ignored.
 */
package app.ads;

import listeners.AdCallback;

class ForwardingDialogListener implements AdCallback {

    final CustomBannerAdapter owner;

    ForwardingDialogListener(CustomBannerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onLoaded(String placement) {
        owner.finishLoad();
    }

    @Override
    public void onShown(String placement) {
        if (owner.getCallback() != null) {
            owner.getCallback().onAdShown(owner);
        }
    }

    @Override
    public void onClosed(String placement) {
        if (owner.getCallback() != null) {
            owner.getCallback().onAdClosed(owner);
        }
    }

    @Override
    public void onImpression(String placement) {
    }

    @Override
    public void onClick(String placement) {
        if (owner.getCallback() != null) {
            owner.getCallback().onAdClicked(owner);
        }
    }

    @Override
    public void onFailed(String placement) {
        // Failure is reported only through failLoad; the callback receives no failure event here.
        owner.failLoad();
    }
}
