package ads.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;

/**
 * Facade for low-level ad framework utilities.
 */
public class AdsFacade {

    // ─── Application Context ───────────────────────────────────────────

    /**
     * Check if the application is debuggable.
     */
    public static boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    // ─── Facebook Logger ────────────────────────────────────────────────

    /**
     * Get the Facebook AppEventsLogger instance.
     */
    public static com.facebook.appevents.AppEventsLogger getEventLogger() {
        return com.britelix.inmobi.sdk.ads.AppState.getLogger();
    }

    // ─── Application & Context ──────────────────────────────────────────

    /**
     * Get the current application context.
     */
    public static Application getApplication() {
        return com.britelix.inmobi.sdk.ads.AppState.getApplication();
    }

    /**
     * Get the current activity.
     */
    public static Activity getCurrentActivity() {
        return com.britelix.inmobi.sdk.ads.AppState.getActivity();
    }

    // ─── Handler & Threading ────────────────────────────────────────────

    /**
     * Get the shared handler.
     */
    public static Handler getMainHandler() {
        return com.britelix.inmobi.sdk.ads.AppState.getMainHandler();
    }

    // ─── Ad Framework State ─────────────────────────────────────────────

    /**
     * Returns the flag held by AppState.
     */
    public static boolean isSdkReady() {
        return com.britelix.inmobi.sdk.ads.AppState.isNewDayFlag();
    }
}
