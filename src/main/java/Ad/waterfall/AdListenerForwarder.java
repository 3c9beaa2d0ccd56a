package ad.waterfall;

import listeners.AdCallback;

class AdListenerForwarder implements AdCallback {
    final AdWaterfallManager owner;

    AdListenerForwarder(AdWaterfallManager owner) {
        this.owner = owner;
    }

    @Override
    public void onAdLoaded(String adName) {
        if (owner.secondaryCallback != null) {
            owner.secondaryCallback.onAdLoaded(adName);
        }
    }

    @Override
    public void onRewarded(String adName) {
        if (owner.secondaryCallback != null) {
            owner.secondaryCallback.onRewarded(adName);
        }
    }

    @Override
    public void onAdClosed(String adName) {
        if (owner.secondaryCallback != null) {
            owner.secondaryCallback.onAdClosed(adName);
        }
    }

    @Override
    public void onAdClicked(String adName) {
        if (owner.secondaryCallback != null) {
            owner.secondaryCallback.onAdClicked(adName);
        }
    }

    @Override
    public void onAdLoadFailed(String adName) {
        if (owner.secondaryCallback != null) {
            owner.secondaryCallback.onAdLoadFailed(adName);
        }
    }

    @Override
    public void onAdShown(String adName) {
        if (owner.secondaryCallback != null) {
            owner.secondaryCallback.onAdShown(adName);
        }
    }
}
