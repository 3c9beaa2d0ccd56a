/*
 * Forwards each ad event for a FullscreenBidUnit to the owner's interstitial listener, but only
 * when that listener is set. A close event also refreshes the owner's interstitials.
 */
package ad.waterfall;

import ads.core2.FullscreenBidUnit;
import ads.core2.AdEventListener;

class AdListenerBridge implements AdEventListener {

    final AdMediator owner;

    AdListenerBridge(AdMediator owner) {
        this.owner = owner;
    }

    @Override
    public void onAdLoaded(FullscreenBidUnit ad) {
        if (owner.getInterstitialListener() != null) {
            owner.getInterstitialListener().onAdLoaded(ad);
        }
    }

    @Override
    public void onAdFailed(FullscreenBidUnit ad) {
        if (owner.getInterstitialListener() != null) {
            owner.getInterstitialListener().onAdFailed(ad);
        }
    }

    @Override
    public void onAdClicked(FullscreenBidUnit ad) {
        if (owner.getInterstitialListener() != null) {
            owner.getInterstitialListener().onAdClicked(ad);
        }
    }

    @Override
    public void onAdClosed(FullscreenBidUnit ad) {
        if (owner.getInterstitialListener() != null) {
            owner.getInterstitialListener().onAdClosed(ad);
        }
        // This runs even when no interstitial listener is set, so closing an ad always asks the
        // owner to refresh its interstitials.
        owner.refreshInterstitials();
    }
}
