package ads;

import ads.core2.AdEventListener3;
import ads.core2.AdItem;

class EventListenerForwarder implements AdEventListener3 {
    final AdWaterfall owner;

    EventListenerForwarder(AdWaterfall adWaterfall) {
        this.owner = adWaterfall;
    }

    @Override
    public void onAdLoaded(AdItem adItem) {
        if (this.owner.getListener() != null) {
            this.owner.getListener().onAdLoaded(adItem);
        }
    }

    @Override
    public void onAdFailed(AdItem adItem) {
        if (this.owner.getListener() != null) {
            this.owner.getListener().onAdFailed(adItem);
        }
        this.owner.flushPending();
    }

    @Override
    public void onAdClosed(AdItem adItem) {
        if (this.owner.getListener() != null) {
            this.owner.getListener().onAdClosed(adItem);
        }
    }
}
