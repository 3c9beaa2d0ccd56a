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
        if (owner.getNativeListener() != null) {
            owner.getNativeListener().onAdLoaded(ad);
        }
    }

    @Override
    public void onAdFailed(AdBid2 ad) {
        if (owner.getNativeListener() != null) {
            owner.getNativeListener().onAdFailed(ad);
        }
    }

    @Override
    public void onAdClicked(AdBid2 ad) {
        if (owner.getNativeListener() != null) {
            owner.getNativeListener().onAdClicked(ad);
        }
    }

    @Override
    public void onAdClosed(AdBid2 ad) {
        if (owner.getNativeListener() != null) {
            owner.getNativeListener().onAdClosed(ad);
        }
        owner.refreshInterstitials();
    }
}
