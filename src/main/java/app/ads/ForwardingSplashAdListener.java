/*
 * Maps AdCallback events from RewardedFallbackProvider onto the owning SplashAd's reward listener.
 * A load first marks the owner's load finished; loaded, closed and failed events are forwarded,
 * while shown, impression and click events are ignored.
 */
package app.ads;

import listeners.AdCallback;

class ForwardingSplashAdListener implements AdCallback {

    final SplashAd owner;

    ForwardingSplashAdListener(SplashAd owner) {
        this.owner = owner;
    }

    @Override
    public void onLoaded(String placement) {
        owner.finishLoad();
        if (owner.getReward() != null) {
            owner.getReward().onAdLoaded(owner);
        }
    }

    /**
     * Shown events produce no onAdShown for the reward listener.
     */
    @Override
    public void onShown(String placement) {
    }

    @Override
    public void onClosed(String placement) {
        if (owner.getReward() != null) {
            owner.getReward().onAdClosed(owner);
        }
    }

    @Override
    public void onImpression(String placement) {
    }

    @Override
    public void onClick(String placement) {
    }

    @Override
    public void onFailed(String placement) {
        if (owner.getReward() != null) {
            owner.getReward().onAdFailed(owner);
        }
    }
}
