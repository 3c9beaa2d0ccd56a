package Ad;

import app.tracking.EventTracker;
import com.britelix.inmobi.sdk.ads.AppState;

class NotifyTask implements Runnable {
    final String adId;

    NotifyTask(String str) {
        adId = str;
    }

    @Override
    public void run() {
        EventTracker.startTimer(AppState.getApplication(), adId);
    }
}
