/*
 * Runnable that logs an event with its parameter map and an int passed as the count argument of
 * logEventWithCount.
 */
package Ad;

import java.util.Map;

import app.tracking.EventTracker;
import com.britelix.inmobi.sdk.ads.AppState;

class TrackEventTask implements Runnable {
    final String eventName;
    final int priority;
    final Map parameters;

    /**
     * The map comes before the int here, while the call in run passes the int last.
     */
    TrackEventTask(String str, Map map, int i) {
        this.eventName = str;
        this.parameters = map;
        this.priority = i;
    }

    @Override
    public void run() {
        EventTracker.logEventWithCount(AppState.getApplication(), eventName, parameters, priority);
    }
}
