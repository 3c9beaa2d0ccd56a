/*
 * Runnable that, when run, starts an EventTracker timer under the stored name for the application
 * AppState holds.
 */
package Ad;

import app.tracking.EventTracker;
import com.britelix.inmobi.sdk.ads.AppState;

class StartTimerTask implements Runnable {
    final String name;

    StartTimerTask(String str) {
        name = str;
    }

    @Override
    public void run() {
        EventTracker.startTimer(AppState.getApplication(), name);
    }
}
