/*
 * Thin wrappers used by the attribution code: stored values pass straight through to AppUtils,
 * JSON puts catch their own exceptions so callers need no try blocks, and the two debug checks
 * both defer to DebugAssist.
 */
package com.britelix.inmobi.common.adjust;

import android.content.Context;

import app.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** Attribution helpers: stored values (app preferences), JSON puts that never throw, and the debug checks. */
public class Encodings {

    public static String getString(Context context, String key, String defaultValue) {
        String value = AppUtils.getString(context, key);
        // A stored value that is null or empty both yield defaultValue.
        return value == null || value.isEmpty() ? defaultValue : value;
    }

    public static void putString(Context context, String key, String value) {
        AppUtils.putString(context, key, value);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return AppUtils.getLong(context, key, defaultValue);
    }

    public static void putLong(Context context, String key, long value) {
        AppUtils.putLong(context, key, value);
    }

    public static void put(JSONObject json, String key, Object value) {
        try {
            // JSONObject.put throws for a null key or a NaN or infinite number; the error is
            // printed and the key is left out.
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void putLong(JSONObject json, String key, long value) {
        put(json, key, value);
    }

    /**
     * Both checks give the same answer: true only for a non-null context that DebugAssist reports
     * debuggable.
     */
    public static boolean isDebuggable(Context context) {
        return DebugAssist.isEnabled(context);
    }

    public static boolean isLoggable(Context context) {
        return DebugAssist.isEnabled(context);
    }
}
