/*
 * A singleton that serves the game's config and values from two SharedPreferences files in the
 * context held by AppContextHolder. It also reports device facts (notification opt-in, app
 * version, country) and hands item, purchase and sync calls on to ads2.AdManager, AdSyncManager
 * and SyncClock. The first file holds the config string and one stored value; the second holds the
 * game's keyed entries, all as strings. Each preference call looks up the context and file again,
 * so AppContextHolder must have the context set first.
 */
package config;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.britelix.inmobi.common.log.AppContextHolder;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ads2.AdManager;
import ads2.AdSyncManager;
import ads2.SyncClock;

/**
 * The game's key-value and config store (JsBridge); the item API calls hand on to
 * ads2.AdManager, purchases to AdSyncManager, the clock to SyncClock.
 */
public class ConfigManager {
    /**
     * Base name of both preference files; the keyed values use the same name with ".values"
     * appended.
     */
    private static final String PREFS = "config.ConfigManager";
    private static final String KEY_CONFIG = "config";
    private static final String KEY_STORED_VALUE = "storedValue";
    private static final ConfigManager instance = new ConfigManager();

    public static ConfigManager getInstance() {
        return instance;
    }

    public Context getContext() {
        return AppContextHolder.getAppContext();
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private SharedPreferences values() {
        return getContext().getSharedPreferences(PREFS + ".values", Context.MODE_PRIVATE);
    }

    public boolean isOptedIn() {
        NotificationManager manager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // A missing NotificationManager counts as not opted in.
        return manager != null && manager.areNotificationsEnabled();
    }

    public String getVersion() {
        try {
            return getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public String getCountryCode() {
        TelephonyManager telephony = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        String country = telephony != null ? telephony.getSimCountryIso() : null;
        // The SIM country is preferred, upper-cased, so "de" gives "DE"; without a telephony
        // service or SIM country, the default locale's country is used, which may itself be empty.
        return TextUtils.isEmpty(country) ? Locale.getDefault().getCountry() : country.toUpperCase(Locale.US);
    }

    /** Server-corrected now (ms). */
    public long getTimestamp() {
        return SyncClock.getInstance().getElapsedMillis();
    }

    /** The banner cooldown: its setting is not in the tree, so there is none. */
    public float getTimeoutSeconds() {
        return 0f;
    }

    public void setConfigString(String config) {
        // apply writes in the background and reports no failure, unlike putFlag, which uses
        // commit.
        prefs().edit().putString(KEY_CONFIG, config).apply();
    }

    public void storeValue(String value) {
        prefs().edit().putString(KEY_STORED_VALUE, value).apply();
    }

    public void setStoredValue(String value) {
        storeValue(value);
    }

    public String getConfigValue() {
        // Reads KEY_STORED_VALUE, not KEY_CONFIG, so it returns what storeValue wrote, or an empty
        // string when nothing was.
        return prefs().getString(KEY_STORED_VALUE, "");
    }

    public boolean putFlag(String key, boolean flag) {
        // Flags are kept as the strings "true" or "false" beside the other entries; commit writes
        // synchronously and returns whether the write succeeded.
        return values().edit().putString(key, String.valueOf(flag)).commit();
    }

    public void putStringValue(String key, String value) {
        values().edit().putString(key, value).apply();
    }

    public String getStoredString(String key, String defaultValue) {
        return values().getString(key, defaultValue);
    }

    public float getFloatOrDefault(String key, float defaultValue) {
        try {
            // A missing key gives null, and Float.parseFloat(null) throws NullPointerException, a
            // RuntimeException like NumberFormatException, so missing and non-numeric values both
            // give defaultValue: "2.5" gives 2.5f, "abc" gives the default.
            return Float.parseFloat(values().getString(key, null));
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public boolean containsEntry(String key) {
        return values().contains(key);
    }

    public void removeEntry(String key) {
        values().edit().remove(key).apply();
    }

    public void putIntString(int value, String type) {
        AdManager.getInstance().sendWithValue(value, type);
    }

    public void putMapEntries(int method, Map<String, String> params) {
        AdManager.getInstance().sendWithParams(method, params);
    }

    public void putIntStrings(int method, String key, String value) {
        // A single key and value are sent as an immutable one-entry map.
        AdManager.getInstance().sendWithParams(method, Collections.singletonMap(key, value));
    }

    public void setIntList(List<Integer> ids) {
        AdManager.getInstance().requestByIds(ids);
    }

    /** Clears what the store holds: the game's values, its config and its stored value. */
    public void clearAll() {
        // Both files are cleared, so the config string and stored value go along with the game's
        // entries.
        values().edit().clear().apply();
        prefs().edit().clear().apply();
    }

    public void loadWithActivity(Activity activity, String placementId, String payload) {
        AdSyncManager.getInstance().startPurchase(activity, placementId, payload);
    }

    /** At the game's session start: item config, server config, and the pending items again. */
    public void reload() {
        AdManager.getInstance().reload(null);
        AdSyncManager.getInstance().loadConfig();
        AdSyncManager.getInstance().syncPending();
    }
}
