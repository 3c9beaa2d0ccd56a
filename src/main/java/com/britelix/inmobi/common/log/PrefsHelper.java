/*
 * Report-log view of the app preferences, network type and HTTP POST. Each method delegates to
 * AppUtils, NetworkUtils or HttpUtil.
 */
package com.britelix.inmobi.common.log;

import android.content.Context;

import app.tracking.HttpUtil;
import app.util.AppUtils;

/** The report log's preferences (kept by AppUtils), network type and POST. */
public class PrefsHelper {

    public static String getString(Context context, String key, String defaultValue) {
        String value = AppUtils.getString(context, key);
        // Needs AppUtils.getString to return non-null; an empty stored value yields defaultValue.
        return value.isEmpty() ? defaultValue : value;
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

    public static int getNetType() {
        return NetworkUtils.getNetType();
    }

    public static String post(String url, String body) {
        // Sends body as a form POST through HttpUtil and returns its result unchanged.
        return HttpUtil.postForm(url, body);
    }
}
