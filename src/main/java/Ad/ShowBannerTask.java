/*
 * Runnable that shows a house banner with the stored size and position in whichever activity
 * AdSessionManager holds when the task runs, not when it was built.
 */
package Ad;

import android.app.Activity;

import ads.core.AdManager;

class ShowBannerTask implements Runnable {
    final String adId;
    final int width;
    final int x;
    final int height;
    final int y;

    /**
     * Parameters arrive as width, height, x, y, which differs from the field declaration order, so
     * callers must follow this order.
     */
    ShowBannerTask(String str, int i, int i2, int i3, int i4) {
        this.adId = str;
        this.width = i;
        this.height = i2;
        this.x = i3;
        this.y = i4;
    }

    @Override
    public void run() {
        Activity activity = AdSessionManager.getInstance().getActivity();
        AdManager.getInstance().showHouseBanner(activity, adId, width, height, x, y);
    }
}
