/*
 * Turns dispatcher events into events of the owning AppInterstitialAd. Each event first copies the
 * source ad's placement into the owner's unit id, then calls the owner's event listener, if one is
 * set, with the owner as the ad.
 */
package app.ads;

import ads.core2.AdItemListener;
import ads.core2.AdItem;

class ForwardingAppInterstitialListener implements AdItemListener {

    final AppInterstitialAd owner;

    ForwardingAppInterstitialListener(AppInterstitialAd owner) {
        this.owner = owner;
    }

    @Override
    public void onAdLoaded(AdItem ad) {
        owner.setUnitId(ad.getPlacement());
        // The load is finished before the listener hears of it; a failure does not touch load
        // state.
        owner.finishLoad();
        if (owner.getEventListener() != null) {
            owner.getEventListener().onAdLoaded(owner);
        }
    }

    @Override
    public void onAdFailed(AdItem ad) {
        owner.setUnitId(ad.getPlacement());
        if (owner.getEventListener() != null) {
            owner.getEventListener().onAdFailed(owner);
        }
    }

    @Override
    public void onAdClosed(AdItem ad) {
        owner.setUnitId(ad.getPlacement());
        if (owner.getEventListener() != null) {
            owner.getEventListener().onAdClosed(owner);
        }
    }
}
