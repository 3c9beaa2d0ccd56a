package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preference helper. Each value type has its own preference file, so a key
 * that two callers share under different types never reads back the other's value.
 */
public class AppUtils {
    private static final String PREFS = "app_prefs";

    private static SharedPreferences prefs(Context context, String type) {
        return context.getSharedPreferences(PREFS + "_" + type, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return prefs(context, "string").getString(key, "");
    }

    public static boolean getBoolean(Context context, String key, Boolean defaultValue) {
        return prefs(context, "boolean").getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context, "boolean").edit().putBoolean(key, value).apply();
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return prefs(context, "long").getLong(key, defaultValue);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context, "long").edit().putLong(key, value).apply();
    }
}
