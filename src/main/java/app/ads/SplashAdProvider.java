/*
 * Adapts the UnifiedAdsHost singleton to the BaseAd contract: construction registers a
 * ForwardingSplashListener so host events reach this object's callback, and show and release pass
 * straight through to the host.
 */
package app.ads;

import fallback.UnifiedAdsHost;
import ads.core2.BaseAd;
import android.app.Activity;
import android.content.Context;

public class SplashAdProvider extends BaseAd {

    public SplashAdProvider(Context context, String adUnitId) {
        super(context, adUnitId);
        registerListener();
    }

    private void registerListener() {
        UnifiedAdsHost.getInstance().setListener(new ForwardingSplashListener(this));
    }

    @Override
    public void show(Activity activityContext, int flags) {
        UnifiedAdsHost.getInstance().show(activityContext, flags);
    }

    @Override
    public void release() {
        UnifiedAdsHost.getInstance().release();
    }
}
