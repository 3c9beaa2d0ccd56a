package app.ads;

import listeners.LoadListener;
import ads.core2.AdBid2;

class ForwardingVideoListener implements LoadListener {

    final VideoAdProvider owner;

    ForwardingVideoListener(VideoAdProvider owner) {
        this.owner = owner;
    }

    @Override
    public void onAdLoaded(AdBid2 ad) {
        owner.applyAdState(ad);
        owner.finishLoad();
    }

    @Override
    public void onAdFailed(AdBid2 ad) {
        owner.applyAdState(ad);
        owner.failLoad();
    }

    @Override
    public void onAdClosed(AdBid2 ad) {
        owner.applyAdState(ad);
        if (owner.getCallback() != null) {
            owner.getCallback().onAdClosed(owner);
        }
    }

    @Override
    public void onAdClicked(AdBid2 ad) {
        owner.applyAdState(ad);
        if (owner.getCallback() != null) {
            owner.getCallback().onAdClicked(owner);
        }
    }
}
