package Ad;

import app.util.AppUtils;

class ReportTask implements java.lang.Runnable {

    final String message;

    ReportTask(String arg0) {
        message = arg0;
    }

    public void run() {
        AppUtils.sendReport(AdSessionManager.getInstance().getActivity(), message);
    }
}
