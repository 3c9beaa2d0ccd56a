package Ad;

import app.tracking.EventTracker;

class ConfigTask implements Runnable {
    final String name;
    final int duration;

    ConfigTask(String str, int i) {
        this.name = str;
        this.duration = i;
    }

    @Override
    public void run() {
        EventTracker.stopTimerWithin(com.britelix.inmobi.sdk.ads.AppState.getApplication(), name, duration);
    }
}
