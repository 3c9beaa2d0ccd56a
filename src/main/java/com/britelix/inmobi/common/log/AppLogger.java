/*
 * Every overload funnels into log(String, EventType, boolean), which hands the record to the
 * current ReportListener or, before init, writes it to the device log through ReportLog. Most
 * overloads first wrap a name and payload into a {"name","data"} JSON string through record. The
 * static listener and initApplication are changed only under the class lock in init and release,
 * but log reads listener without it.
 */
package com.britelix.inmobi.common.log;

import android.app.Application;
import android.provider.Settings;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import event.EventType;

/**
 * Static facade of the report log: each call becomes one record handed to the report
 * connection, whose EventBatcher uploads it when {@code remote} is set.
 */
public class AppLogger {
    private static final String TAG = "AppLogger";

    private static ReportListener listener;
    private static Application initApplication;

    /** Starts the report connection once per Application. */
    public static synchronized void init(Application application) {
        // A repeat call with the same Application keeps the running connection.
        if (listener != null && initApplication == application) {
            return;
        }
        // Quits the previous connection's thread before a new one is created, so a changed
        // Application never leaves two connections running.
        release();
        initApplication = application;
        AppContextHolder.setAppContext(application);
        listener = new ReportConnection();
        listener.start();
    }

    static synchronized void release() {
        if (listener != null) {
            listener.release();
            listener = null;
        }
    }

    /** Every call ends here. */
    public static void log(String msg, EventType type, boolean remote) {
        // Read into a local once so that a concurrent release between the check and the call
        // cannot cause a NullPointerException; the released listener may still get this record.
        ReportListener l = listener;
        if (l != null) {
            l.log(msg, type, remote);
        } else {
            ReportLog.logDebug(TAG, msg);
        }
    }

    public static void log(String msg, int level, boolean remote) {
        // Maps the numeric level to its EventType with EventType.of.
        log(msg, EventType.of(level), remote);
    }

    public static void writeDebug(String msg, int level, boolean remote) {
        log(msg, level, remote);
    }

    public static void writeEntry(String tag, String msg) {
        // Unlike the other writers, this one has no remote flag and always uploads.
        log(record(tag, msg), EventType.LOG, true);
    }

    public static void writeError(String tag, String msg, boolean remote) {
        log(record(tag, msg), EventType.ERROR, remote);
    }

    public static void writeWarning(String tag, String msg, boolean remote) {
        log(record(tag, msg), EventType.WARNING, remote);
    }

    public static void setUserProperty(String key, String value, boolean remote) {
        log(record(key, value), EventType.PROPERTY, remote);
    }

    public static void logJson(String name, JSONObject data, boolean remote) {
        log(record(name, data), EventType.EVENT, remote);
    }

    public static void writeJson(String name, JSONObject data, boolean remote) {
        logJson(name, data, remote);
    }

    public static void logJson(String name, JSONObject data) {
        logJson(name, data, true);
    }

    public static void logEvent(String name, JSONObject data) {
        logJson(name, data);
    }

    public static void i(String name, JSONObject data) {
        logJson(name, data);
    }

    public static void info(String name, JSONObject data) {
        logJson(name, data);
    }

    public static void writeMap(String name, Map<String, ?> data, boolean remote) {
        // new JSONObject(Map) copies the entries; a null map gives a record whose data is JSON
        // null.
        logJson(name, data == null ? null : new JSONObject(data), remote);
    }

    public static void logMap(String name, Map<String, ?> data) {
        writeMap(name, data, true);
    }

    public static void logEvent(String name, Map<String, ?> data) {
        logMap(name, data);
    }

    /** An ad or offer event: the ten fields in the order the callers pass them. */
    public static void logEvent(String category, String event, String unitId, String label1, String label2,
                                double value, String currency, String extra, String label3, String source) {
        // Parallel arrays: fields[k] is stored under names[k], so both must follow the parameter
        // order. Null fields are omitted, and a NaN or infinite value makes put throw, leaving
        // every key after it out.
        Object[] fields = {category, event, unitId, label1, label2, value, currency, extra, label3, source};
        String[] names = {"category", "event", "unitId", "label1", "label2", "value", "currency", "extra", "label3", "source"};
        JSONObject data = new JSONObject();
        try {
            for (int k = 0; k < fields.length; k++) {
                data.put(names[k], fields[k]);
            }
        } catch (JSONException e) {
            ReportLog.logError(TAG, "bad ad event", e);
        }
        // The record is named after the event argument, not the category, and is always uploaded.
        logJson(event, data, true);
    }

    public static void track(String category, String event, String unitId, String label1, String label2,
                             double value, String currency, String extra, String label3, String source) {
        logEvent(category, event, unitId, label1, label2, value, currency, extra, label3, source);
    }

    public static String getDeviceId() {
        String id = AppContextHolder.getAppContext() == null ? null
                : Settings.Secure.getString(AppContextHolder.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // Empty string, never null, when no context is held or no id is available.
        return id == null ? "" : id;
    }

    private static String record(String name, Object data) {
        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            // A null payload becomes JSON null, so the data key stays present, e.g. record("tag",
            // null) gives {"name":"tag","data":null}.
            json.put("data", data == null ? JSONObject.NULL : data);
        } catch (JSONException e) {
            ReportLog.logError(TAG, "bad record", e);
        }
        return json.toString();
    }
}
