/*
 * Relays fullscreen events to the owning VideoAd's event listener. All six events (load, failure,
 * close, click, impression and reward) are passed on when a listener is set, with the owner in
 * place of the source ad.
 */
package app.ads;

import ads.core2.FullscreenBidUnit;
import ads.core2.AdEventListener;

class ForwardingVideoAdListener implements AdEventListener {

    final VideoAd owner;

    ForwardingVideoAdListener(VideoAd owner) {
        this.owner = owner;
    }

    @Override
    public void onAdLoaded(FullscreenBidUnit ad) {
        // The load is finished on the owner first, so its state is settled before onAdLoaded runs;
        // no other event changes state, so a failure leaves it as it was.
        owner.finishLoad();
        if (owner.getEventListener() != null) {
            owner.getEventListener().onAdLoaded(owner);
        }
    }

    @Override
    public void onAdFailed(FullscreenBidUnit ad) {
        if (owner.getEventListener() != null) {
            owner.getEventListener().onAdFailed(owner);
        }
    }

    @Override
    public void onAdClosed(FullscreenBidUnit ad) {
        if (owner.getEventListener() != null) {
            owner.getEventListener().onAdClosed(owner);
        }
    }

    @Override
    public void onAdClicked(FullscreenBidUnit ad) {
        if (owner.getEventListener() != null) {
            owner.getEventListener().onAdClicked(owner);
        }
    }

    @Override
    public void onAdImpression(FullscreenBidUnit ad) {
        if (owner.getEventListener() != null) {
            owner.getEventListener().onAdImpression(owner);
        }
    }

    @Override
    public void onRewarded(FullscreenBidUnit ad) {
        if (owner.getEventListener() != null) {
            owner.getEventListener().onRewarded(owner);
        }
    }
}
