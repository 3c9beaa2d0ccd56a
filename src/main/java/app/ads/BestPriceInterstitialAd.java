/*
 * Wraps the AdSelector singleton as a bidding fullscreen unit. Readiness, showing, price and
 * revenue reports all go to the selector. Selector events return through a
 * ForwardingInterstitialListener kept in a field and registered in the constructor.
 */
package app.ads;

import ads.AdSelector;
import ads.core2.FullscreenBidUnit;
import ads.core2.AdItemListener;
import android.app.Activity;
import android.content.Context;
import app.codec2.XorDecoder;

/** The interstitial unit over {@link AdSelector}, which shows the best-priced of its loaded ads. */
public class BestPriceInterstitialAd extends FullscreenBidUnit {

    AdItemListener listener = new ForwardingInterstitialListener(this);

    public BestPriceInterstitialAd(Context context, String adUnitId) {
        super(context, adUnitId);
        this.setUnitId(XorDecoder.decodeString(new byte[]{}, ""));
        AdSelector.getInstance().setListener(listener);
    }

    @Override
    public boolean isReady() {
        return AdSelector.getInstance().hasAvailable();
    }

    @Override
    public void showAd(Activity activityContext, String scenario) {
        // The placement is stored before the selector shows, so the unit's placement names the
        // scenario of the latest show.
        setPlacement(scenario);
        AdSelector.getInstance().show(activityContext, scenario);
    }

    @Override
    public double getPrice() {
        return AdSelector.getInstance().getBestPrice();
    }

    public void reportRevenue(double revenue, String currency) {
        AdSelector.getInstance().reportPrice(revenue, currency);
    }

    /**
     * Makes the same report as the two-argument form, but passes precision on to
     * reportPriceWithRank.
     */
    public void reportRevenue(double revenue, String currency, int precision) {
        AdSelector.getInstance().reportPriceWithRank(revenue, currency, precision);
    }
}
