package ad.waterfall;

import ads.core2.AdBid2;
import ads.core2.AdEventListener;

class InterstitialForwarder implements AdEventListener {

    final AdManager owner;

    InterstitialForwarder(AdManager owner) {
        this.owner = owner;
    }

    @Override
    public void onAdLoaded(AdBid2 ad) {
        if (owner.loadListener != null) {
            owner.loadListener.onAdLoaded(ad);
        }
    }

    @Override
    public void onAdFailed(AdBid2 ad) {
        if (owner.loadListener != null) {
            owner.loadListener.onAdFailed(ad);
        }
    }

    @Override
    public void onAdClosed(AdBid2 ad) {
        owner.markStartTime();
        if (owner.loadListener != null) {
            owner.loadListener.onAdClosed(ad);
        }
    }

    @Override
    public void onAdClicked(AdBid2 ad) {
        if (owner.loadListener != null) {
            owner.loadListener.onAdClicked(ad);
        }
    }
}
