package com.britelix.inmobi.common.publish;

import android.content.Context;
import android.util.Log;

import com.britelix.inmobi.common.log.AppContextHolder;
import com.britelix.inmobi.common.log.AppLogger;

import java.util.HashMap;
import java.util.Map;

import app.util.AppUtils;

/**
 * Errors and analytics events of the app. Errors and messages go to the device log only
 * (they come from the report upload itself, so uploading them would feed back); events go
 * to the report log.
 */
public class ErrorReporter {
    private static final String TAG = "ErrorReporter";
    static final String KEY_VERSION = "error_reporter_version";

    public static void reportThrowable(Context context, Throwable throwable) {
        Log.e(TAG, "error", throwable);
    }

    public static void reportMessage(Context context, String message) {
        Log.w(TAG, message);
    }

    public static void logTagged(Context context, String format, String tag) {
        Log.w(TAG, tag + ": " + format);
    }

    public static void trackScreen(Context context, String name) {
        logEventWithFlags(context, name, null, 1);
    }

    public static void logEvent(Context context, String name, Map<String, String> params) {
        logEventWithFlags(context, name, params, 1);
    }

    public static void logEventWithFlags(Context context, String name, Map<String, String> params, int count) {
        Map<String, Object> data = params == null ? new HashMap<>() : new HashMap<>(params);
        data.put("count", count);
        AppLogger.logEvent(name, data);
    }

    /** Reports the app version once each time it differs from the last one seen. */
    public static void reportIfVersionChanged(String version) {
        Context context = AppContextHolder.getAppContext();
        if (context == null || version == null || version.equals(AppUtils.getString(context, KEY_VERSION))) {
            return;
        }
        AppUtils.putString(context, KEY_VERSION, version);
        Map<String, Object> data = new HashMap<>();
        data.put("version", version);
        AppLogger.logEvent("version_changed", data);
    }
}
