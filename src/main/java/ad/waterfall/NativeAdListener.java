/*
 * Relays native item events to the listener that AdMediator.getListener returns, and reads it
 * again on every event.
 */
package ad.waterfall;

import ads.core2.AdItemListener;
import ads.core2.AdItem;

class NativeAdListener implements AdItemListener {

    final AdMediator owner;

    NativeAdListener(AdMediator owner) {
        this.owner = owner;
    }

    @Override
    public void onAdLoaded(AdItem ad) {
        if (owner.getListener() != null) {
            owner.getListener().onAdLoaded(ad);
        }
    }

    @Override
    public void onAdFailed(AdItem ad) {
        if (owner.getListener() != null) {
            owner.getListener().onAdFailed(ad);
        }
    }

    @Override
    public void onAdClosed(AdItem ad) {
        if (owner.getListener() != null) {
            owner.getListener().onAdClosed(ad);
        }
        // After a close, refreshNative runs on the mediator even when there is no listener, and
        // only once the listener has returned.
        owner.refreshNative();
    }
}
