/*
 * Keeps named timers in a static map shared by all callers, guarded by locking on that map, and
 * passes errors, messages, screens and events to ErrorReporter. A timer's elapsed milliseconds are
 * sent as an event count only when the value lies within the given range.
 */
package app.tracking;

import android.content.Context;
import android.util.Log;

import com.britelix.inmobi.common.publish.ErrorReporter;

import app.codec2.XorDecoder;

import java.util.HashMap;
import java.util.Map;

public class EventTracker {
    /**
     * Maps a timer name to its start time in milliseconds.
     */
    private static final Map<String, Long> timers = new HashMap<>();

    public static void reportThrowable(final Context context, final Throwable throwable) {
        ErrorReporter.reportThrowable(context, throwable);
    }

    public static long stopTimerWithin(Context context, String name, int maxSeconds) {
        try {
            synchronized (timers) {
                Long startTime = timers.get(name);
                if (startTime != null) {
                    // Elapsed time in milliseconds.
                    int time = (int) (System.currentTimeMillis() - startTime);
                    // Logged only if positive and whole seconds stay below the limit: 2500 ms with
                    // maxSeconds 3 gives 2 < 3 and is logged, but with maxSeconds 2 it is not,
                    // though 2500 is still returned.
                    if (time > 0 && (time / 1000) < maxSeconds) {
                        logEventWithCount(context, name, null, time);
                    }
                    // The timer is removed whether or not the event was logged.
                    timers.remove(name);
                    return time;
                }
            }
        } catch (Exception e) {
        }
        // Reached when no timer has that name or an exception was swallowed.
        return 0;
    }

    public static void logTagged(Context context, String format, String tag) {
        ErrorReporter.logTagged(context, format, tag);
    }

    public static void logMessage(Context context, String message) {
        ErrorReporter.reportMessage(context, message);
    }

    public static void recordEvent(Context context, String eventKey) {
        ErrorReporter.trackScreen(context, eventKey);
    }

    public static void startTimer(Context context, String eventKey) {
        synchronized (timers) {
            // Starting a name that is already running replaces its start time.
            timers.put(eventKey, System.currentTimeMillis());
        }
    }

    public static long stopTimer(Context context, String eventKey) {
        // 2147483 is Integer.MAX_VALUE / 1000, the largest whole-second value an int millisecond
        // count can reach, so almost any positive duration passes.
        return stopTimerWithin(context, eventKey, 2147483);
    }

    public static void logEventWithParams(Context context, String eventName, Map<String, String> params) {
        ErrorReporter.logEvent(context, eventName, params);
    }

    public static void logEventWithCount(Context context, String eventName, Map<String, String> params, int count) {
        ErrorReporter.logEventWithFlags(context, eventName, params, count);
    }

    public static void logEventIfInRange(Context context, String eventName, Map<String, String> params, int count, int maxCount) {
        // Both bounds are exclusive; counts outside them are written to the Android log instead.
        if (count > 0 && count < maxCount) {
            logEventWithCount(context, eventName, params, count);
        } else {
            Log.e(XorDecoder.decodeString(new byte[]{}, ""), XorDecoder.decodeString(new byte[]{}, "") + eventName + XorDecoder.decodeString(new byte[]{}, "") + count);
        }
    }
}
