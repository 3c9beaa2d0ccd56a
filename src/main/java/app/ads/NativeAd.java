/*
 * Serves ads through two activity handlers behind the InterstitialUnit contract, with
 * AdActivityHandler tried first and GatewayActivityHandler as the fallback. Each handler gets its
 * own ForwardingNativeListener bound to this instance, and the shown count is restored from
 * AppUtils storage under the ad key at construction.
 */
package app.ads;

import fallback.AdActivityHandler;
import fallback.GatewayActivityHandler;
import android.app.Activity;
import android.content.Context;
import app.codec2.XorDecoder;
import app.util.AppUtils;

public class NativeAd extends ads.core2.InterstitialUnit {

    public NativeAd(Context context, String adUnitId) {
        super(context, adUnitId);
        this.setPlacement(XorDecoder.decodeString(new byte[]{}, ""));
        this.setUnitId(XorDecoder.decodeString(new byte[]{}, ""));
        this.registerListener();
        // Reads the stored count with a default of 0, so a first run starts at zero; getAdKey is
        // read only after the placement and unit id are set.
        this.setShownCount(AppUtils.getInt(context, this.getAdKey(), 0));
    }

    private void registerListener() {
        AdActivityHandler.getInstance().setListener(new ForwardingNativeListener(this));
        GatewayActivityHandler.getInstance().setListener(new ForwardingNativeListener(this));
    }

    @Override
    public boolean canShow(String scenario) {
        // True if either handler can serve the scenario, matching the two paths showAd tries.
        return AdActivityHandler.getInstance().canHandle(scenario) || GatewayActivityHandler.getInstance().canHandle(scenario);
    }

    @Override
    public boolean showAd(Activity activityContext, String scenario) {
        // The show is recorded before either handler is tried, so it is counted even when showAd
        // returns false.
        recordShow(scenario);

        if (AdActivityHandler.getInstance().canHandle(scenario)) {
            AdActivityHandler.getInstance().showAd(activityContext, scenario);
            return true;
        } else {
            // Primary handler cannot serve this scenario: notify, then try the gateway handler.
            if (this.getCallback() != null) {
                // Example: the primary refuses the scenario, so the callback gets
                // onRewardModeChanged(this, true) and the gateway is tried; if the gateway also
                // refuses, false is returned.
                this.getCallback().onRewardModeChanged(this, true);
            }

            if (GatewayActivityHandler.getInstance().canHandle(scenario)) {
                GatewayActivityHandler.getInstance().showAd(activityContext, scenario);
                return true;
            }
        }
        return false;
    }
}
