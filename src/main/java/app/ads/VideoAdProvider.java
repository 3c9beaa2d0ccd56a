/*
 * Adapts AdManager's ad playback to the InterstitialUnit contract. canShow and showAd delegate to
 * the singleton, and a ForwardingVideoListener calls applyAdState so each reporting unit's id and
 * placement are mirrored here.
 */
package app.ads;

import ad.waterfall.AdManager;
import ads.core2.FullscreenBidUnit;
import android.app.Activity;
import android.content.Context;

public class VideoAdProvider extends ads.core2.InterstitialUnit {

    public VideoAdProvider(Context context, String adUnitId) {
        super(context, adUnitId);
        registerListener();
    }

    private void registerListener() {
        AdManager.getInstance().setLoadListener(new ForwardingVideoListener(this));
    }

    @Override
    public boolean canShow(String scenario) {
        return AdManager.getInstance().canShowAd(scenario);
    }

    @Override
    public boolean showAd(Activity activityContext, String scenario) {
        // The show is recorded before playback is requested.
        recordShow(scenario);
        AdManager.getInstance().playAd(activityContext, scenario);
        // Returns true once playAd has been called; AdManager gives no result here.
        return true;
    }

    /**
     * Package-private so the forwarding listener can copy the unit id and placement from the
     * reporting unit.
     */
    void applyAdState(FullscreenBidUnit ad) {
        this.setUnitId(ad.getUnitId());
        this.setPlacement(ad.getPlacement());
    }
}
