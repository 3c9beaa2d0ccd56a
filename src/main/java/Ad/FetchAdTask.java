/*
 * Runnable that shows a banner only when the network is available and enough time has passed since
 * the waterfall manager's last update; otherwise it returns without showing anything.
 */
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
            XorDecoder.decodeString(new byte[]{}, "");
            return;
        }
        // Elapsed milliseconds are read from the ad.waterfall manager, not the imported ads.core
        // one that shows the banner.
        long timeInMillis = new Date().getTime() - ad.waterfall.AdManager.getInstance().getLastUpdateTime();
        float timeoutSeconds = ConfigManager.getInstance().getTimeoutSeconds();
        // The timeout is in seconds, so it is scaled by 1000 before comparing; with 30 s and 12000
        // ms elapsed, the task returns early.
        if (timeInMillis < 1000.0f * timeoutSeconds) {
            XorDecoder.decodeString(new byte[]{}, "");
            return;
        }
        AdManager.getInstance().showBanner(adId);
    }
}
