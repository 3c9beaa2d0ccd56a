/*
 * Exposes the shared AdDispatcher as one interstitial unit. Readiness, showing and price are all
 * read from the dispatcher singleton. Its events come back through a
 * ForwardingAppInterstitialListener that is registered with the dispatcher in the constructor.
 */
package app.ads;

import ads.AdDispatcher;
import ads.core2.AdItemListener;
import ads.core2.AdItem;
import android.app.Activity;
import android.content.Context;
import app.codec2.XorDecoder;

/** The interstitial unit over the price-sorted pool of {@link AdDispatcher}. */
public class AppInterstitialAd extends AdItem {

    AdItemListener listener = new ForwardingAppInterstitialListener(this);

    public AppInterstitialAd(Context context, String adUnitId) {
        super(context, adUnitId);
        this.setUnitId(XorDecoder.decodeString(new byte[]{}, ""));
        AdDispatcher.getInstance().setListener(listener);
    }

    @Override
    public boolean isAdAvailable() {
        // Both checks must hold, so the unit reports unavailable when the dispatcher has pending
        // entries but none ready.
        return AdDispatcher.getInstance().hasPending() && AdDispatcher.getInstance().hasReady();
    }

    @Override
    public void showAd(Activity activityContext, String tag) {
        this.setPlacement(tag);
        AdDispatcher.getInstance().showNext(activityContext, tag);
    }

    @Override
    public double getPrice() {
        return AdDispatcher.getInstance().getMaxPrice();
    }
}
