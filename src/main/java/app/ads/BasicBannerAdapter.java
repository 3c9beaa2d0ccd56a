/*
 * Adapts the shared AdManager to the banner interface: canShow and showAd delegate by scenario,
 * and load outcomes return through a ForwardingBasicBannerListener set as the manager's event
 * listener.
 */
package app.ads;

import ad.waterfall.AdManager;
import android.app.Activity;
import android.content.Context;

/** The waterfall's direct banner unit: shows through the mediator's native units. */
public class BasicBannerAdapter extends ads.core2.BannerAd {

    public BasicBannerAdapter(Context context, String adUnitId) {
        super(context, adUnitId);
        AdManager.getInstance().setEventListener(new ForwardingBasicBannerListener(this));
    }

    @Override
    public boolean canShow(String scenario) {
        return AdManager.getInstance().hasAd(scenario);
    }

    @Override
    public boolean showAd(Activity activityContext, String scenario) {
        // The show is recorded before the manager is asked, and true is returned whether or not
        // canShow held.
        recordShow(scenario);
        AdManager.getInstance().showAdInternal(activityContext, scenario);
        return true;
    }
}
