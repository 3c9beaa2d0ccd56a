/*
 * Runnable that keeps an Activity and an ad id and, when run, passes both to AdManager.showBanner.
 */
package Ad;

import android.app.Activity;

import ads.core.AdManager;

class LoadActivityTask implements Runnable {
    final Activity activity;
    final String adId;

    LoadActivityTask(Activity activity, String adId) {
        this.activity = activity;
        this.adId = adId;
    }

    @Override
    public void run() {
        AdManager.getInstance().showBanner(activity, adId);
    }
}
