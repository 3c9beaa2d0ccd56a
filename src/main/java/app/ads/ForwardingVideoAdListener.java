package app.ads;

import ads.core2.AdBid2;
import ads.core2.AdEventListener;

class ForwardingVideoAdListener implements AdEventListener {

    final VideoAd owner;

    ForwardingVideoAdListener(VideoAd owner) {
        this.owner = owner;
    }

    @Override
    public void onAdLoaded(AdBid2 ad) {
        owner.finishLoad();
        if (owner.getEventListener() != null) {
            owner.getEventListener().onAdLoaded(owner);
        }
    }

    @Override
    public void onAdFailed(AdBid2 ad) {
        if (owner.getEventListener() != null) {
            owner.getEventListener().onAdFailed(owner);
        }
    }

    @Override
    public void onAdClosed(AdBid2 ad) {
        if (owner.getEventListener() != null) {
            owner.getEventListener().onAdClosed(owner);
        }
    }

    @Override
    public void onAdClicked(AdBid2 ad) {
        if (owner.getEventListener() != null) {
            owner.getEventListener().onAdClicked(owner);
        }
    }

    @Override
    public void onAdImpression(AdBid2 ad) {
        if (owner.getEventListener() != null) {
            owner.getEventListener().onAdImpression(owner);
        }
    }

    @Override
    public void onRewarded(AdBid2 ad) {
        if (owner.getEventListener() != null) {
            owner.getEventListener().onRewarded(owner);
        }
    }
}
