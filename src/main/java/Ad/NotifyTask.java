package Ad;

import helpers.EventLogger;
import com.britelix.inmobi.sdk.ads.AppState;

class NotifyTask implements Runnable {
    final String adId;

    NotifyTask(String str) {
        adId = str;
    }

    @Override
    public void run() {
        EventLogger.logName(AppState.getApplication(), adId);
    }
}
