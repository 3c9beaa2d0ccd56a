/*
 * Wraps two ad sources behind the AdItem contract, preferring AdActionHandler whenever it reports
 * itself available and otherwise falling back to SdkParser. One ForwardingAppOpenListener instance
 * is registered with both sources, so events from either arrive at the same owner.
 */
package app.ads;

import sdkbridge.SdkParser;
import ads.AdActionHandler;
import ads.core2.AdItemListener;
import ads.core2.AdItem;
import android.app.Activity;
import android.content.Context;
import app.codec2.XorDecoder;

public class AppOpenAd extends AdItem {

    /**
     * The field initialiser runs before the constructor body, so the listener already exists when
     * it is handed to both sources.
     */
    AdItemListener listener = new ForwardingAppOpenListener(this);

    public AppOpenAd(Context context, String adUnitId) {
        super(context, adUnitId);
        this.setUnitId(XorDecoder.decodeString(new byte[]{}, ""));
        SdkParser.setListener(listener);
        AdActionHandler.getInstance().setListener(listener);
    }

    @Override
    public boolean isAdAvailable() {
        // AdActionHandler takes priority: while it is available, its readiness alone decides the
        // result and SdkParser is not consulted.
        if (AdActionHandler.getInstance().isAvailable()) {
            return AdActionHandler.getInstance().isReady();
        }

        return !this.isUnavailable() && SdkParser.isSupported("");
    }

    @Override
    public void showAd(Activity activityContext, String tag) {
        this.setPlacement(tag);
        if (AdActionHandler.getInstance().isAvailable()) {
            AdActionHandler.getInstance().showAd(activityContext, tag);
        } else {
            SdkParser.showAd(activityContext, tag);
        }
    }

    @Override
    public double getPrice() {
        if (AdActionHandler.getInstance().isAvailable()) {
            return AdActionHandler.getInstance().getPrice();
        }
        // The SdkParser path supplies no price here, so 0.0 is returned.
        return 0.0;
    }
}
