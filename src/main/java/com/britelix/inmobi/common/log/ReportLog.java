/*
 * Gates logging output behind one static flag, which is false until setEnabled(true) is called.
 * Only the two logError overloads produce output, through android.util.Log.e, and only while the
 * flag is set. The other methods check the flag and write nothing.
 */
package com.britelix.inmobi.common.log;

import android.util.Log;

public class ReportLog {
    public static void logEvent(String tag, String message) {
        if (enabled) {
        }
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void logError(String tag, String message) {
        if (enabled) {
            Log.e(tag, message);
        }
    }

    public static void logError(String tag, String message, Throwable throwable) {
        if (enabled) {
            Log.e(tag, message, throwable);
        }
    }

    public static void logDebug(String tag, String message) {
        if (enabled) {
        }
    }

    public static void logDebug(String tag, String message, Throwable throwable) {
        if (enabled) {
        }
    }

    public static void logInfo(String tag, String message) {
        if (enabled) {
        }
    }

    public static void logInfo(String tag, String message, Throwable throwable) {
        if (enabled) {
        }
    }

    public static void logVerbose(String tag, String message, Throwable throwable) {
        if (enabled) {
        }
    }

    public static void logWarning(String tag, String message) {
        if (enabled) {
        }
    }

    public static void logWarning(String tag, String message, Throwable throwable) {
        if (enabled) {
        }
    }

    public static void logWarning(String tag, Throwable throwable) {
        if (enabled) {
        }
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    /**
     * A plain static field, not volatile, that every method reads and setEnabled writes.
     */
    private static boolean enabled;
}
