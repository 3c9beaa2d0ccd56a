/*
 * Relays waterfall events as events of the owning NativeAdUnit, passing the owner rather than the
 * source ad to its event listener; events are dropped while no listener is set.
 */
package app.ads;

import ads.core2.AdItemListener;
import ads.core2.AdItem;

class ForwardingNativeUnitListener implements AdItemListener {

    final NativeAdUnit owner;

    ForwardingNativeUnitListener(NativeAdUnit owner) {
        this.owner = owner;
    }

    @Override
    public void onAdLoaded(AdItem ad) {
        // Only a load settles the owner's state, and it does so before the listener is told.
        owner.finishLoad();
        if (owner.getEventListener() != null) {
            owner.getEventListener().onAdLoaded(owner);
        }
    }

    @Override
    public void onAdFailed(AdItem ad) {
        if (owner.getEventListener() != null) {
            owner.getEventListener().onAdFailed(owner);
        }
    }

    @Override
    public void onAdClosed(AdItem ad) {
        if (owner.getEventListener() != null) {
            owner.getEventListener().onAdClosed(owner);
        }
    }
}
