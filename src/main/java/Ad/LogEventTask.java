/*
 * Runnable that logs a named event with its parameter map against the application from AppState.
 * The map reference is kept as given and read only when the task runs.
 */
package Ad;

import java.util.Map;

import app.tracking.EventTracker;
import com.britelix.inmobi.sdk.ads.AppState;

class LogEventTask implements Runnable {
    final String eventName;
    final Map parameters;

    LogEventTask(String str, Map map) {
        this.eventName = str;
        this.parameters = map;
    }

    @Override
    public void run() {
        EventTracker.logEventWithParams(AppState.getApplication(), eventName, parameters);
    }
}
