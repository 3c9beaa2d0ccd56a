/*
 * Relays AdManager load events to the owning VideoAdProvider. Every event first copies the
 * reporting unit's id and placement into the owner; load success and failure then only change the
 * owner's load state, while closes and clicks reach its callback.
 */
package app.ads;

import listeners.LoadListener;
import ads.core2.FullscreenBidUnit;

class ForwardingVideoListener implements LoadListener {

    final VideoAdProvider owner;

    ForwardingVideoListener(VideoAdProvider owner) {
        this.owner = owner;
    }

    @Override
    public void onAdLoaded(FullscreenBidUnit ad) {
        owner.applyAdState(ad);
        owner.finishLoad();
    }

    @Override
    public void onAdFailed(FullscreenBidUnit ad) {
        owner.applyAdState(ad);
        // Failures reach the owner only through failLoad, never through the callback.
        owner.failLoad();
    }

    @Override
    public void onAdClosed(FullscreenBidUnit ad) {
        owner.applyAdState(ad);
        if (owner.getCallback() != null) {
            owner.getCallback().onAdClosed(owner);
        }
    }

    @Override
    public void onAdClicked(FullscreenBidUnit ad) {
        owner.applyAdState(ad);
        if (owner.getCallback() != null) {
            owner.getCallback().onAdClicked(owner);
        }
    }
}
