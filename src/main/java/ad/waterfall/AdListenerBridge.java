package ad.waterfall;

import ads.core2.AdBid2;
import ads.core2.AdEventListener;

class AdListenerBridge implements AdEventListener {

    final AdMediator owner;

    AdListenerBridge(AdMediator owner) {
        this.owner = owner;
    }

    @Override
    public void onAdLoaded(AdBid2 ad) {
        if (owner.getInterstitialListener() != null) {
            owner.getInterstitialListener().onAdLoaded(ad);
        }
    }

    @Override
    public void onAdFailed(AdBid2 ad) {
        if (owner.getInterstitialListener() != null) {
            owner.getInterstitialListener().onAdFailed(ad);
        }
    }

    @Override
    public void onAdClicked(AdBid2 ad) {
        if (owner.getInterstitialListener() != null) {
            owner.getInterstitialListener().onAdClicked(ad);
        }
    }

    @Override
    public void onAdClosed(AdBid2 ad) {
        if (owner.getInterstitialListener() != null) {
            owner.getInterstitialListener().onAdClosed(ad);
        }
        owner.refreshInterstitials();
    }
}
