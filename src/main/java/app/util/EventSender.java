package app.util;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.britelix.inmobi.sdk.ads.AppState;

import java.util.Map;

/** Game events for the Facebook event logger, which AppState makes only for installs it referred. */
public class EventSender {

    public static void send(Context context, String eventName, Map<String, String> params) {
        AppEventsLogger logger = AppState.getLogger();
        if (logger == null) {
            return;
        }
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        logger.logEvent(eventName, 0, bundle);
    }
}
