/*
 * Runnable that keeps an Activity and an int position and, when run, calls the two-argument
 * AdManager.showNative overload with them.
 */
package Ad;

import android.app.Activity;

import ads.core.AdManager;

class ShowTask implements Runnable {
    final Activity activity;
    final int position;

    ShowTask(Activity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        AdManager.getInstance().showNative(activity, position);
    }
}
