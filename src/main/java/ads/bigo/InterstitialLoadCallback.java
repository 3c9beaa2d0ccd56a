/*
 * Receives the result of a Bigo interstitial load for an InterstitialAdManager. On success it
 * stores the ad and attaches the interaction callback; on failure it clears the ad and may
 * schedule a retry.
 */
package ads.bigo;

import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.InterstitialAd;

import com.britelix.inmobi.sdk.ads.AppState;

class InterstitialLoadCallback implements AdLoadListener<InterstitialAd> {
    final InterstitialAdManager manager;

    InterstitialLoadCallback(InterstitialAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        manager.stopLoading();
        manager.ad = ad;
        // A success resets the retry budget, so a later run of failures gets the full maxRetries
        // again.
        manager.retryCount = 0;
        manager.ad.setAdInteractionListener(new InterstitialInteractionCallback(manager));
        if (manager.listener != null) {
            manager.listener.onAdLoaded(ad);
        }
    }

    @Override
    public void onError(AdError error) {
        manager.ad = null;
        manager.stopLoading();
        if (manager.listener != null) {
            manager.listener.onError(error);
        }
        // Retry a limited number of times for error code 1000
        if (error.getCode() == 1000) {
            manager.retryCount++;
            // With maxRetries 3, counting from a success, failures one and two each post the retry
            // task 2000 ms later, and the third stops retrying; other error codes never retry.
            if (manager.retryCount < manager.maxRetries) {
                AppState.getMainHandler().postDelayed(manager.retryTask, 2000);
            }
        }
    }
}
