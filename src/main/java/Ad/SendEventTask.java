/*
 * Runnable that, when run, forwards the captured event name and parameter map to EventSender
 * together with the application held by AppState.
 */
package Ad;

import java.util.Map;

import app.util.EventSender;

import com.britelix.inmobi.sdk.ads.AppState;

class SendEventTask implements java.lang.Runnable {

    final String eventName;
    final Map params;

    SendEventTask(String eventName, Map params) {
        this.eventName = eventName;
        this.params = params;
    }

    public void run() {
        EventSender.send(AppState.getApplication(), this.eventName, this.params);
    }
}
