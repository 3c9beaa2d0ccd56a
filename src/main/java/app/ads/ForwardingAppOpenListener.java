/*
 * Relays AdItem events from the ad sources to the owning AppOpenAd's event listener, first copying
 * the reporting item's placement into the owner's unit id. A load also completes the owner's load
 * and then sends a tracking event through AdjustTracker.
 */
package app.ads;

import ads.core2.AdItemListener;
import ads.core2.AdItem;
import app.codec2.XorDecoder;
import com.britelix.inmobi.common.adjust.AdjustTracker;

class ForwardingAppOpenListener implements AdItemListener {

    final AppOpenAd owner;

    ForwardingAppOpenListener(AppOpenAd owner) {
        this.owner = owner;
    }

    @Override
    public void onAdLoaded(AdItem ad) {
        // Every event first overwrites the owner's unit id with the reporting item's placement,
        // even when no event listener is set.
        owner.setUnitId(ad.getPlacement());
        owner.finishLoad();
        if (owner.getEventListener() != null) {
            owner.getEventListener().onAdLoaded(owner);
        }

        String eventToken = XorDecoder.decodeString(new byte[]{}, "");
        // Any exception from tracking is caught and printed, so it cannot escape the load
        // callback, which has already been delivered.
        try {
            AdjustTracker.trackEvent(eventToken);
        } catch (Exception e) {
            e.printStackTrace();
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
