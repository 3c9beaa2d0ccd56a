/*
 * Runnable that keeps an Activity and an ad id and, when run, hands both to AdManager.showAd.
 */
package Ad;

import android.app.Activity;

import ads.core.AdManager;

class ShowPlacementTask implements Runnable {
    final Activity activity;
    final String adId;

    ShowPlacementTask(Activity activity, String adId) {
        this.activity = activity;
        this.adId = adId;
    }

    @Override
    public void run() {
        AdManager.getInstance().showAd(activity, adId);
    }
}
