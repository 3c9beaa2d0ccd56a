/*
 * Adapts AdCallback events onto the owner's secondaryCallback, turning each event into a call on
 * that callback with the ad name passed unchanged. The callback is read from the owner at each
 * event, so it can be set or cleared at any time, and each method does nothing while it is null.
 */
package ad.waterfall;

import listeners.AdCallback;

class AdListenerForwarder implements AdCallback {
    final AdWaterfallManager owner;

    AdListenerForwarder(AdWaterfallManager owner) {
        this.owner = owner;
    }

    @Override
    public void onLoaded(String adName) {
        if (owner.secondaryCallback != null) {
            owner.secondaryCallback.onAdLoaded(adName);
        }
    }

    @Override
    public void onImpression(String adName) {
        if (owner.secondaryCallback != null) {
            owner.secondaryCallback.onRewarded(adName);
        }
    }

    @Override
    public void onClosed(String adName) {
        if (owner.secondaryCallback != null) {
            owner.secondaryCallback.onAdClosed(adName);
        }
    }

    @Override
    public void onClick(String adName) {
        if (owner.secondaryCallback != null) {
            owner.secondaryCallback.onAdClicked(adName);
        }
    }

    @Override
    public void onFailed(String adName) {
        if (owner.secondaryCallback != null) {
            owner.secondaryCallback.onAdLoadFailed(adName);
        }
    }

    @Override
    public void onShown(String adName) {
        if (owner.secondaryCallback != null) {
            owner.secondaryCallback.onAdShown(adName);
        }
    }
}
