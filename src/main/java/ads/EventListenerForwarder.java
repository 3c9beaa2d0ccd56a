/*
 * Relays each ad-item callback to whatever listener the owning AdWaterfall returns at that moment,
 * skipping the call when it is null. A failure also calls the owner's flushPending, after the
 * listener has been told and whether or not a listener exists.
 */
package ads;

import ads.core2.AdItemListener;
import ads.core2.AdItem;

class EventListenerForwarder implements AdItemListener {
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
