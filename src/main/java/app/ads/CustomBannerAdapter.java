/*
 * Adapts the ActivityTracker singleton to the banner interface, delegating readiness and showing
 * by scenario; the tracker's listener is a ForwardingDialogListener over this unit.
 */
package app.ads;

import fallback.ActivityTracker;
import android.app.Activity;
import android.content.Context;

/** A banner unit of the waterfall over the fallback network's native host. */
public class CustomBannerAdapter extends ads.core2.BannerAd {

    public CustomBannerAdapter(Context context, String adUnitId) {
        super(context, adUnitId);
        ActivityTracker.getInstance().setListener(new ForwardingDialogListener(this));
    }

    @Override
    public boolean canShow(String scenario) {
        return ActivityTracker.getInstance().isReady(scenario);
    }

    @Override
    public boolean showAd(Activity activityContext, String scenario) {
        // Records the show first and returns true without checking canShow.
        recordShow(scenario);
        ActivityTracker.getInstance().show(activityContext, scenario);
        return true;
    }
}
