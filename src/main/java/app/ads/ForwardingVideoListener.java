package app.ads;

import adcallback.LoadListener;
import ads.core2.AdBid2;

class ForwardingVideoListener implements LoadListener {

    final VideoAdProvider owner;

    ForwardingVideoListener(VideoAdProvider owner) {
        this.owner = owner;
    }

    @Override
    public void onAdLoaded(AdBid2 ad) {
        owner.applyAdState(ad);
        if (owner.getCallback() != null) {
            owner.getCallback().onAdLoaded(owner);
        }
    }

    @Override
    public void onAdFailed(AdBid2 ad) {
        owner.applyAdState(ad);
        if (owner.getCallback() != null) {
            owner.getCallback().onAdClosed(owner);
        }
    }

    @Override
    public void onAdClosed(AdBid2 ad) {
        owner.applyAdState(ad);
        if (owner.getCallback() != null) {
            owner.getCallback().onAdFailed(owner);
        }
        owner.finishLoad();
    }

    @Override
    public void onAdClicked(AdBid2 ad) {
        owner.applyAdState(ad);
        if (owner.getCallback() != null) {
            owner.getCallback().onAdClicked(owner);
        }
    }
}
