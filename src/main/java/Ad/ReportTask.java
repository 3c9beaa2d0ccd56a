package Ad;

import android.app.Activity;

import app.util.AppUtils;

class ReportTask implements java.lang.Runnable {

    final Activity activity;
    final String message;

    ReportTask(String arg0) {
        this(AdSessionManager.getInstance().getActivity(), arg0);
    }

    ReportTask(Activity activity, String arg0) {
        this.activity = activity;
        message = arg0;
    }

    public void run() {
        AppUtils.sendReport(activity, message);
    }
}
