/*
 * Maps AdCallback events from the activity handlers onto the owning NativeAd. Loads only mark the
 * load finished; shown, closed and click events reach the owner's callback when one is set;
 * impressions and failures are ignored.
 */
package app.ads;

import listeners.AdCallback;

class ForwardingNativeListener implements AdCallback {

    final NativeAd owner;

    ForwardingNativeListener(NativeAd owner) {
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

    /**
     * A failure neither changes the owner's load state nor reaches the callback.
     */
    @Override
    public void onFailed(String placement) {
    }
}
