/*
 * Translates FullscreenAd callbacks into calls on the owning adapter's load and event listeners,
 * and records the ad's eCPM as the adapter's price. Each listener call is skipped when that
 * listener is null, and onAdError has no effect.
 */
package ads.adapter;

import com.anythink.core.api.ATAdInfo;

import ads.anythink.FullscreenCallback;

import sg.bigo.ads.api.AdError;

class InterstitialListener implements FullscreenCallback {

    final InterstitialAdapter owner;

    InterstitialListener(InterstitialAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadFailed() {
        if (owner.getEventListener() != null) {
            owner.getEventListener().onAdFailed(owner);
        }
        // The price is zeroed only after the failure is reported, so a listener reacting to
        // onAdFailed still sees the previous price.
        owner.setPrice(0.0);
    }

    @Override
    public void onAdLoaded(ATAdInfo adInfo) {
        // A null adInfo leaves the previous price in place, but onLoaded is still sent.
        if (adInfo != null) {
            owner.setPrice(adInfo.getEcpm());
        }
        if (owner.getLoadListener() != null) {
            owner.getLoadListener().onLoaded(owner);
        }
    }

    @Override
    public void onAdError(AdError adError) {

    }

    @Override
    public void onAdClicked() {
        if (owner.getEventListener() != null) {
            owner.getEventListener().onAdClicked(owner);
        }
    }

    @Override
    public void onAdImpression() {
        if (owner.getEventListener() != null) {
            owner.getEventListener().onAdImpression(owner);
        }
    }

    @Override
    public void onAdRewarded() {
        if (owner.getEventListener() != null) {
            owner.getEventListener().onRewarded(owner);
        }
    }

    @Override
    public void onError(AdError adError) {
        if (owner.getLoadListener() != null) {
            // Load errors reach the load listener with the code and message taken from adError.
            owner.getLoadListener().onLoadFailed(owner, adError.getCode(), adError.getMessage());
        }
    }
}
