package ads.anythink;

import com.anythink.core.api.ATAdInfo;

import sg.bigo.ads.api.AdError;

/**
 * Events of a {@link FullscreenAd} to its owner.
 */
public interface FullscreenCallback {
    void onLoadFailed();

    void onAdLoaded(ATAdInfo adInfo);

    void onAdError(AdError adError);

    void onAdClicked();

    void onAdImpression();

    void onAdRewarded();

    void onError(AdError adError);
}
