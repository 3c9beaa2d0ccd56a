package app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Process;
import android.widget.Toast;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Currency;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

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

    /** Whether this runs in the app's main process (the one named as the package). */
    public static boolean isMainProcess() {
        Context context = com.britelix.inmobi.sdk.ads.AppState.getApplication();
        android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (android.app.ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return context.getPackageName().equals(info.processName);
                }
            }
        }
        return false;
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** The game's JSON object of parameters as a map of strings; null when it isn't JSON. */
    public static Map<String, String> parseQuery(String json) {
        try {
            JSONObject object = new JSONObject(json);
            Map<String, String> map = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.getString(key));
            }
            return map;
        } catch (Exception e) {
            return null;
        }
    }

    /** A numeric system property; -1 when it is not set or not a number. */
    public static float getFloatProperty(String key) {
        try {
            return Float.parseFloat(System.getProperty(key));
        } catch (Exception e) {
            return -1f;
        }
    }

    /** Whether the device has the named system feature. */
    public static boolean hasSystemProperty(Context context, String name) {
        return context.getPackageManager().hasSystemFeature(name);
    }

    /** Shows the game's message to the player. */
    public static void sendReport(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    public static void setOrientation(Activity activity, int orientation) {
        activity.setRequestedOrientation(orientation);
    }

    /** Sets the orientation and keeps it under the given screen key. */
    public static void setOrientationFor(Activity activity, String key, int orientation) {
        putInt(activity, key, orientation);
        setOrientation(activity, orientation);
    }

    /** Opens the share sheet with the given title and the player's country. */
    public static void postMessage(Activity activity, String title, String countryCode) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, title + " " + countryCode);
        try {
            activity.startActivity(Intent.createChooser(intent, title));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
