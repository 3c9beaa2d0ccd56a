/*
 * Relays native item events to the owning AdManager's eventListener when one is set.
 */
package ad.waterfall;

import ads.core2.AdItemListener;
import ads.core2.AdItem;

class NativeForwarder implements AdItemListener {

    final AdManager owner;

    NativeForwarder(AdManager owner) {
        this.owner = owner;
    }

    @Override
    public void onAdLoaded(AdItem ad) {
        if (owner.eventListener != null) {
            owner.eventListener.onAdLoaded(ad);
        }
    }

    @Override
    public void onAdFailed(AdItem ad) {
        if (owner.eventListener != null) {
            owner.eventListener.onAdFailed(ad);
        }
    }

    @Override
    public void onAdClosed(AdItem ad) {
        // A close marks the owner's start time before the listener is told, and it does so even
        // when no listener is set.
        owner.markStartTime();
        if (owner.eventListener != null) {
            owner.eventListener.onAdClosed(ad);
        }
    }
}
