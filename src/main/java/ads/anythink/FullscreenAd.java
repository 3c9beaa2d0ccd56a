/*
 * Adapts AnyThink's interstitial listener to a FullscreenCallback: load success, load failure,
 * click and show are translated and passed on when a callback is set, while close only drives the
 * reload.
 */
package ads.anythink;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;

import com.britelix.inmobi.common.log.AppContextHolder;

import sg.bigo.ads.api.AdError;

/**
 * An AnyThink interstitial placement; with autoLoad it loads at once and again after each close.
 */
public class FullscreenAd implements ATInterstitialListener {

    private final ATInterstitial interstitial;
    private final boolean autoLoad;
    private FullscreenCallback callback;

    public FullscreenAd(String placementId, boolean autoLoad) {
        this.autoLoad = autoLoad;
        // The listener is attached before any load starts, so the first autoLoad result is not
        // missed.
        interstitial = new ATInterstitial(AppContextHolder.getAppContext(), placementId);
        interstitial.setAdListener(this);
        if (autoLoad) {
            interstitial.load();
        }
    }

    public void setCallback(FullscreenCallback callback) {
        this.callback = callback;
    }

    public boolean isReady() {
        return interstitial.isAdReady();
    }

    public void show(Activity activity) {
        interstitial.show(activity);
    }

    @Override
    public void onInterstitialAdLoaded() {
        if (callback != null) {
            // The callback gets the top ad info from the interstitial's status check at load time.
            callback.onAdLoaded(interstitial.checkAdStatus().getATTopAdInfo());
        }
    }

    @Override
    public void onInterstitialAdLoadFail(com.anythink.core.api.AdError error) {
        if (callback != null) {
            int code;
            try {
                // AnyThink gives the code as a string; one that does not parse as an int, such as
                // "abc", becomes -1 before it is wrapped, with the description, in the sg.bigo
                // AdError.
                code = Integer.parseInt(error.getCode());
            } catch (NumberFormatException e) {
                code = -1;
            }
            callback.onError(new AdError(code, error.getDesc()));
        }
    }

    @Override
    public void onInterstitialAdClicked(ATAdInfo info) {
        if (callback != null) {
            callback.onAdClicked();
        }
    }

    @Override
    public void onInterstitialAdShow(ATAdInfo info) {
        if (callback != null) {
            // AnyThink's show event is passed on as an impression.
            callback.onAdImpression();
        }
    }

    @Override
    public void onInterstitialAdClose(ATAdInfo info) {
        // Close is not passed to the callback; without autoLoad, this class does not load a closed
        // placement again.
        if (autoLoad) {
            interstitial.load();
        }
    }
}
