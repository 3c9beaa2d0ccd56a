/*
 * Adapts the AdWaterfall singleton to the ad interface, forwarding its events through a
 * ForwardingNativeUnitListener; availability and showing both go by placement.
 */
package app.ads;

import ads.AdWaterfall;
import ads.core2.AdItem;
import android.app.Activity;
import android.content.Context;

/** The native unit over the channel waterfall of {@link AdWaterfall}. */
public class NativeAdUnit extends AdItem {

    public NativeAdUnit(Context context, String adUnitId) {
        super(context, adUnitId);
        AdWaterfall.getInstance().setListener(new ForwardingNativeUnitListener(this));
    }

    @Override
    public boolean isAdAvailable() {
        // Asks about the unit's current placement, which showAd overwrites with each tag.
        return AdWaterfall.getInstance().isAdReady(getPlacement());
    }

    @Override
    public void showAd(Activity activityContext, String tag) {
        this.setPlacement(tag);
        AdWaterfall.getInstance().showAd(activityContext, tag);
    }

    @Override
    public double getPrice() {
        // This unit always reports a price of zero.
        return 0.0;
    }
}
