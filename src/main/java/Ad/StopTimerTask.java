/*
 * Runnable that stops the EventTracker timer with the stored name, passing the stored int duration
 * to stopTimerWithin along with AppState's application.
 */
package Ad;

import app.tracking.EventTracker;

class StopTimerTask implements Runnable {
    final String name;
    final int duration;

    StopTimerTask(String str, int i) {
        this.name = str;
        this.duration = i;
    }

    @Override
    public void run() {
        EventTracker.stopTimerWithin(com.britelix.inmobi.sdk.ads.AppState.getApplication(), name, duration);
    }
}
