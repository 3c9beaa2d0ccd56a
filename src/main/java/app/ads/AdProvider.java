/*
 * Adapts the AdManager singleton to the BaseAd contract: construction registers a
 * ForwardingAdListener so AdManager events reach this object's callback, and show and release pass
 * straight through to AdManager.
 */
package app.ads;

import ad.waterfall.AdManager;
import ads.core2.BaseAd;
import android.app.Activity;
import android.content.Context;

public class AdProvider extends BaseAd {

    public AdProvider(Context context, String adUnitId) {
        super(context, adUnitId);
        registerListener();
    }

    private void registerListener() {
        AdManager.getInstance().setForwardListener(new ForwardingAdListener(this));
    }

    @Override
    public void show(Activity activityContext, int flags) {
        AdManager.getInstance().refreshBanner(activityContext, flags);
    }

    @Override
    public void release() {
        AdManager.getInstance().pauseAds();
    }
}
