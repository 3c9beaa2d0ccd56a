/*
 * Handles the outcome of one RewardVideoAdManager load. Success caches the ad, resets the retry
 * counter and attaches a RewardAdInteractionCallback. Failure clears the ad, and only for error
 * code 1000 schedules a limited number of retries.
 */
package ads.bigo;

import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.RewardVideoAd;

import app.codec2.XorDecoder;
import com.britelix.inmobi.sdk.ads.AppState;

class RewardLoadCallback implements AdLoadListener<RewardVideoAd> {
    final RewardVideoAdManager manager;

    RewardLoadCallback(RewardVideoAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdLoaded(RewardVideoAd ad) {
        String tag = RewardVideoAdManager.tag;
        String message = XorDecoder.decodeString(new byte[]{}, "") + manager.slotId;
        manager.stopLoading();
        manager.ad = ad;
        // Resetting the counter gives later failures a fresh retry budget.
        manager.retryCount = 0;
        manager.ad.setAdInteractionListener(new RewardAdInteractionCallback(this));
        if (manager.listener != null) {
            manager.listener.onAdLoaded(ad);
        }
    }


    @Override
    public void onError(AdError error) {
        String tag = RewardVideoAdManager.tag;
        String message = XorDecoder.decodeString(new byte[]{}, "") + error.getCode() + XorDecoder.decodeString(new byte[]{}, "") + error.getMessage();
        manager.ad = null;
        manager.stopLoading();
        if (manager.listener != null) {
            manager.listener.onError(error);
        }
        // Retry a limited number of times for error code 1000
        if (error.getCode() == 1000) {
            // With maxRetries 3 and a count starting at 0, a failure raises it to 1 and retries, a
            // second raises it to 2 and retries, and a third raises it to 3 and stops. That makes
            // at most two retries until a successful load resets the count; other error codes
            // leave the count as it is.
            manager.retryCount++;
            if (manager.retryCount < manager.maxRetries) {
                // Posted on AppState's handler rather than the manager's, so stopLoading does not
                // cancel a pending retry.
                AppState.getMainHandler().postDelayed(manager.retryTask, 2000);
            }
        }
    }
}
