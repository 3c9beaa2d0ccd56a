/*
 * Relays fullscreen unit events to OfferPrefetcher's listener while one is set.
 */
package ads;

import ads.core2.FullscreenBidUnit;
import ads.core2.AdEventListener;

class OfferEventForwarder implements AdEventListener {
    OfferEventForwarder(final OfferPrefetcher owner) {
        this.owner = owner;
    }

    final OfferPrefetcher owner;

    @Override
    public void onAdLoaded(final FullscreenBidUnit ad) {
        if (owner.listener != null)
            owner.listener.onAdLoaded(ad);
        // After the listener is told, each successful load resets the owner's batch and starts a
        // new prefetch batch, whether or not a listener exists; failures, shows, closes and clicks
        // start no prefetch.
        owner.resetBatch();
        owner.prefetchBatch();
    }

    @Override
    public void onAdShown(final FullscreenBidUnit ad) {
        if (owner.listener != null)
            owner.listener.onAdShown(ad);
    }

    @Override
    public void onAdClosed(final FullscreenBidUnit ad) {
        if (owner.listener != null)
            owner.listener.onAdClosed(ad);
    }

    @Override
    public void onAdClicked(final FullscreenBidUnit ad) {
        if (owner.listener != null)
            owner.listener.onAdClicked(ad);
    }

    @Override
    public void onAdFailed(final FullscreenBidUnit ad) {
        if (owner.listener != null)
            owner.listener.onAdFailed(ad);
    }
}
