/*
 * Runnable that sends a tagged name/value pair to the event tracker, using the application from
 * AppState at run time.
 */
package Ad;

import app.tracking.EventTracker;
import com.britelix.inmobi.sdk.ads.AppState;

class ReportEventTask implements Runnable {
    final String name;
    final String value;

    ReportEventTask(String str, String str2) {
        this.name = str;
        this.value = str2;
    }

    @Override
    public void run() {
        EventTracker.logTagged(AppState.getApplication(), name, value);
    }
}
