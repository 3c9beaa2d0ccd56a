package ads;

import ads.core2.AdBid2;
import ads.core2.AdEventListener;

class BannerEventForwarder implements AdEventListener {
    BannerEventForwarder(final OfferPrefetcher owner) {
        this.owner = owner;
    }

    final OfferPrefetcher owner;

    @Override
    public void onLoaded(final AdBid2 ad) {
        if (owner.listener != null)
            owner.listener.onLoaded(ad);
        owner.resetBatch();
        owner.prefetchBatch();
    }

    @Override
    public void onShown(final AdBid2 ad) {
        if (owner.listener != null)
            owner.listener.onShown(ad);
    }

    @Override
    public void onDismissed(final AdBid2 ad) {
        if (owner.listener != null)
            owner.listener.onDismissed(ad);
    }

    @Override
    public void onError(final AdBid2 ad) {
        if (owner.listener != null)
            owner.listener.onError(ad);
    }
}
