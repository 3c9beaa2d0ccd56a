/*
 * Relays AdItem events to the owning BestPriceInterstitialAd's event listener after copying the
 * reporting item's placement into the owner's unit id. A load also completes the owner's load
 * before notification, and a close sends a tracking event through AdjustTracker.
 */
package app.ads;

import app.codec2.XorDecoder;
import ads.core2.AdItemListener;
import ads.core2.AdItem;
import com.britelix.inmobi.common.adjust.AdjustTracker;

class ForwardingInterstitialListener implements AdItemListener {

    final BestPriceInterstitialAd owner;

    ForwardingInterstitialListener(BestPriceInterstitialAd owner) {
        this.owner = owner;
    }

    @Override
    public void onAdLoaded(AdItem ad) {
        owner.setUnitId(ad.getPlacement());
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

        // Tracking runs after the close has been forwarded; a thrown exception is caught and
        // printed, so it does not escape the close callback.
        String eventToken = XorDecoder.decodeString(new byte[]{}, "");
        try {
            AdjustTracker.trackEvent(eventToken);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
