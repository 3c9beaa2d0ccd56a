/*
 * Keeps process-wide static state: the Application, the current Activity, a main-thread Handler,
 * launch timing, a first-run flag, a new-day flag and an optional event logger. init sets the
 * Application first because checkNewDay, checkFirstRun and recordReferrer all read stored values
 * through it. It then resets startTime and creates the logger only when a stored referrer string
 * is present. Other code reads these through the static getters, and getLogger returns null until
 * that logger exists.
 */
package com.britelix.inmobi.sdk.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.facebook.appevents.AppEventsLogger;

import app.codec2.XorDecoder;
import app.util.AppUtils;

public class AppState {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    @SuppressLint("StaticFieldLeak")
    private static Activity activity;
    private static Application application;
    private static boolean isNewDay = false;
    /**
     * Null means the first-run value has not yet been read in this process.
     */
    private static Boolean storedFlag = null;
    /**
     * Set when the class loads and reset by init, so uptime counts from init once it has run.
     */
    private static long startTime = System.currentTimeMillis();
    public static boolean enabled = false;

    private static AppEventsLogger logger = null;

    private static void recordReferrer(Context context) {
        String key = XorDecoder.decodeString(new byte[]{
        },"");
        String referrer = AppUtils.getString(context, key);
        XorDecoder.decodeString(new byte[]{
        },"");
        String key1 = XorDecoder.decodeString(new byte[]{
                },"")
                + referrer;

        // The event logger is only created when a non-default value is stored
        if (!TextUtils.isEmpty(referrer) && !TextUtils.equals(
                referrer,
                XorDecoder.decodeString(new byte[]{
                },""))) {
            setLogger(AppEventsLogger.newLogger(context));
        }
    }

    public static Application getApplication() {
        return application;
    }

    public static long getUptime() {
        return System.currentTimeMillis() - getStartTime();
    }

    public static long getStartTime() {
        return startTime;
    }

    public static boolean isNewDayFlag() {
        return isNewDay;
    }

    private static void setLogger(AppEventsLogger l) {
        logger = l;
    }

    public static void init(Application app) {
        application = app;
        isNewDay = checkNewDay();
        checkFirstRun();
        startTime = System.currentTimeMillis();
        recordReferrer(app);
    }

    public static void setApplication(Application application) {
        AppState.application = application;
    }

    public static boolean checkFirstRun() {
        // The value is read once per process, with true as the default when absent, and then
        // cached. Storing false afterwards does not change the cached value, so every call during
        // the first launch still returns true.
        if (storedFlag == null) {
            storedFlag = AppUtils.getBoolean(getApplication(),
                    XorDecoder.decodeString(new byte[]{
                    },""), Boolean.TRUE);
            if (storedFlag) {
                AppUtils.putBoolean(getApplication(),
                        XorDecoder.decodeString(new byte[]{
                        },""),
                        false);
            }
        }

        return storedFlag;
    }

    public static void setActivity(Activity activity) {
        AppState.activity = activity;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static Activity getActivity() {
        return activity;
    }

    private static boolean checkNewDay() {
        long prev = AppUtils.getLong(getApplication(),
                XorDecoder.decodeString(new byte[]{
                },""), 0L);
        long current = System.currentTimeMillis();
        // Both times are cut to whole days since the epoch in UTC. For example, current
        // 1,000,000,000,000 ms gives day 11574 and prev 999,990,000,000 gives day 11573, so it is
        // a new day and current is stored; a missing prev of 0 counts as day 0.
        if ((int) (current / (24 * 60 * 60 * 1000))
                != (int) (prev / (24 * 60 * 60 * 1000))) {
            AppUtils.putLong(getApplication(),
                    XorDecoder.decodeString(new byte[]{
                    },""), current);
            return true;
        } else {
            return false;
        }
    }

    public static AppEventsLogger getLogger() {
        return logger;
    }
}
