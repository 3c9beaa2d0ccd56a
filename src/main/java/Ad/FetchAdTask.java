package Ad;

import java.util.Date;

import ads.core.AdManager;
import app.codec2.XorDecoder;
import config.ConfigManager;
import com.britelix.inmobi.common.log.NetworkUtils;

class FetchAdTask implements Runnable {
    final String adId;

    FetchAdTask(String str) {
        this.adId = str;
    }

    @Override
    public void run() {
        if (!NetworkUtils.isNetworkAvailable(ConfigManager.getInstance().getContext())) {
            String str = JsBridge.logTag;
            XorDecoder.decodeString(new byte[]{}, "");
            return;
        }
        long timeInMillis = new Date().getTime() - ad.waterfall.AdManager.getInstance().getLastUpdateTime();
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
