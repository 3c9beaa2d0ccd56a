package app.util;

import android.content.Context;

import com.britelix.inmobi.common.log.ReportLog;

/** The game turns the app's device log on (a level above 0) or off. */
public class LogLevelSetter {

    public static void setLogLevel(Context context, int level, int remoteLevel) {
        ReportLog.setEnabled(level > 0);
    }
}
