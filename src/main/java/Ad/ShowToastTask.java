/*
 * Runnable that passes a message to AppUtils.sendReport for an Activity. The one-argument
 * constructor reads the Activity from AdSessionManager when the task is built, not when it runs.
 */
package Ad;

import android.app.Activity;

import app.util.AppUtils;

class ShowToastTask implements java.lang.Runnable {

    final Activity activity;
    final String message;

    ShowToastTask(String arg0) {
        this(AdSessionManager.getInstance().getActivity(), arg0);
    }

    ShowToastTask(Activity activity, String arg0) {
        this.activity = activity;
        message = arg0;
    }

    public void run() {
        AppUtils.sendReport(activity, message);
    }
}
