/*
 * Keeps the application Context in a static field for code that has no Context of its own. It also
 * holds one Handler bound to the main looper. setAppContext must run before any reader uses the
 * context.
 */
package com.britelix.inmobi.common.log;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppContextHolder {

    /**
     * Null until setAppContext runs. ReportPrefs reads this field on every call, and EventBatcher
     * reads it once when it is constructed.
     */
    private static Context appContext;

    /**
     * Created when the class loads and bound to the main looper, so work posted to it runs on the
     * main thread, whichever thread posts it.
     */
    private final static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void setAppContext(Context applicationContext) {
        AppContextHolder.appContext = applicationContext;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }
}
