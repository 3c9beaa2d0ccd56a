/*
 * Adapts the OfferPrefetcher singleton to the ad interface: availability, showing and price come
 * from the prefetcher, and its events return through ForwardingNativeVideoListener.
 */
package app.ads;

import ads.OfferPrefetcher;
import ads.core2.AdItem;
import android.app.Activity;
import android.content.Context;

/** The native video unit over the prefetched reward offers of {@link OfferPrefetcher}. */
public class NativeVideoAd extends AdItem {

    public NativeVideoAd(Context context, String adUnitId) {
        super(context, adUnitId);
        OfferPrefetcher.getInstance().setListener(new ForwardingNativeVideoListener(this));
    }

    @Override
    public boolean isAdAvailable() {
        // Requires both pending and ready offers; if either check fails, the unit is unavailable.
        return OfferPrefetcher.getInstance().hasPending() && OfferPrefetcher.getInstance().hasReady();
    }

    @Override
    public void showAd(Activity activityContext, String tag) {
        // The tag becomes the placement before the top offer is shown.
        this.setPlacement(tag);
        OfferPrefetcher.getInstance().showTop(activityContext, tag);
    }

    @Override
    public double getPrice() {
        return OfferPrefetcher.getInstance().getTopPrice();
    }
}
