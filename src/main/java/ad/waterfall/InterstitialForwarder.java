/*
 * Relays interstitial unit events to the owning AdManager's loadListener, and drops them while
 * that listener is null.
 */
package ad.waterfall;

import ads.core2.FullscreenBidUnit;
import ads.core2.AdEventListener;

class InterstitialForwarder implements AdEventListener {

    final AdManager owner;

    InterstitialForwarder(AdManager owner) {
        this.owner = owner;
    }

    @Override
    public void onAdLoaded(FullscreenBidUnit ad) {
        if (owner.loadListener != null) {
            owner.loadListener.onAdLoaded(ad);
        }
    }

    @Override
    public void onAdFailed(FullscreenBidUnit ad) {
        if (owner.loadListener != null) {
            owner.loadListener.onAdFailed(ad);
        }
    }

    @Override
    public void onAdClosed(FullscreenBidUnit ad) {
        // On close, the owner's start time is marked first, before the listener runs and whether
        // or not one is set; the other three events are only relayed.
        owner.markStartTime();
        if (owner.loadListener != null) {
            owner.loadListener.onAdClosed(ad);
        }
    }

    @Override
    public void onAdClicked(FullscreenBidUnit ad) {
        if (owner.loadListener != null) {
            owner.loadListener.onAdClicked(ad);
        }
    }
}
