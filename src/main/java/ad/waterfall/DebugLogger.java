package ad.waterfall;

import ads.core.AdsFacade;
import com.britelix.inmobi.common.adjust.DebugAssist;
import com.britelix.inmobi.common.log.ReportLog;

/** The waterfall's debug output: on in debuggable builds, and told when the ad views are attached. */
public class DebugLogger {
    private static final DebugLogger instance = new DebugLogger();
    private static final String TAG = "AdWaterfall";

    public static DebugLogger getInstance() {
        return instance;
    }

    public void updateDebugMode() {
        ReportLog.setEnabled(DebugAssist.isEnabled(AdsFacade.getApplication()));
    }

    public void start() {
        ReportLog.logDebug(TAG, "ad views attached to " + AdsFacade.getCurrentActivity());
    }
}
