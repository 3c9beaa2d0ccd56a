/*
 * Gates logging behind a static flag that starts enabled. logInfo and logDebug produce no output
 * either way, and only logError writes, through Log.e, when the flag is on.
 */
package com.britelix.inmobi.common.store;

import android.util.Log;

class DebugLog {
    private static boolean enabled = true;

    public static void logInfo(String tag, String message) {
        if (!enabled) return;

    }

    public static void setEnabled(boolean newEnabled) {
        enabled = newEnabled;
    }

    public static void logDebug(String tag, String message) {
        if (!enabled) return;

    }

    public static void logError(String tag, String message) {
        if (!enabled) return;

        Log.e(tag, message);
    }
}
