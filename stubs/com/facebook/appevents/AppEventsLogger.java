/*
 * Stand-in for the Facebook SDK's AppEventsLogger (Facebook's servers are not reached).
 * It keeps the events it is given, so that a run or test can read what was logged.
 */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class AppEventsLogger {
    /** Events logged through any logger, as name, value and parameters. */
    public static final List<Object[]> loggedEvents = new ArrayList<>();

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        loggedEvents.add(new Object[]{eventName, valueToSum, parameters});
    }
}
