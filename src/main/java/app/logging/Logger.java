package app.logging;

import android.util.Log;

/** The analytics bridge's logger: writes to the device log when its tag is loggable. */
public class Logger {
    static final String TAG = "AnalyticsBridge";
    private static final Logger DEFAULT = new Logger();

    public static Logger getLogger() {
        return DEFAULT;
    }

    public void d(String text) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, text);
        }
    }
}
