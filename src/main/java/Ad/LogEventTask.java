package Ad;

import java.util.Map;

import helpers.EventLogger;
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
        EventLogger.logMapEvent(AppState.getApplication(), eventName, parameters);
    }
}
