package app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.net.Uri;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Currency;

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

    public static void putString(Context context, String key, String value) {
        prefs(context, "string").edit().putString(key, value).apply();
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

    public static int getInt(Context context, String key, int defaultValue) {
        return prefs(context, "int").getInt(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context, "int").edit().putInt(key, value).apply();
    }

    public static float getFloat(Context context, String key, float defaultValue) {
        return prefs(context, "float").getFloat(key, defaultValue);
    }

    public static void putFloat(Context context, String key, float value) {
        prefs(context, "float").edit().putFloat(key, value).apply();
    }

    public static boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** A price in the given currency, rounded to that currency's unit (cents, yen, ...). */
    public static double convertUnit(String currencyCode, double amount) {
        try {
            int digits = Currency.getInstance(currencyCode).getDefaultFractionDigits();
            return digits < 0 ? amount : BigDecimal.valueOf(amount).setScale(digits, RoundingMode.HALF_UP).doubleValue();
        } catch (Exception e) {
            return amount;
        }
    }

    public static void openLink(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Opens url; where nothing on the device can open it, opens fallback instead. */
    public static void openLinkWithFallback(Activity activity, String url, String fallback) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            openLink(activity, fallback);
        }
    }
}
