package Ad;

import java.util.Date;

import ads.AdManager;
import app.codec2.XorDecoder;
import config.ConfigManager;
import app.util.AppUtils;
import tracking.UpdateTracker;

class FetchAdTask implements Runnable {
    final String adId;

    FetchAdTask(String str) {
        this.adId = str;
    }

    @Override
    public void run() {
        if (!AppUtils.isAvailable(ConfigManager.getInstance().getContext())) {
            String str = JsBridge.logTag;
            XorDecoder.decodeString(new byte[]{}, "");
            return;
        }
        long timeInMillis = new Date().getTime() - UpdateTracker.getInstance().getLastUpdateTime();
        float timeoutSeconds = ConfigManager.getInstance().getTimeoutSeconds();
        float f = 1000.0f * timeoutSeconds;
        if (timeInMillis < f) {
            String str2 = JsBridge.logTag;
            XorDecoder.decodeString(new byte[]{}, "");
            return;
        }
        AdManager.getInstance().loadAd(adId);
    }
}
