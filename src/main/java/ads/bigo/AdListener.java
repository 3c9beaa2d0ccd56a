package ads.bigo;

import sg.bigo.ads.api.AdError;

/**
 * Events of a Bigo unit (RewardVideoAdManager, InterstitialAdManager) to its owner.
 */
public interface AdListener<T> {
    void onAdLoaded(T ad);

    void onError(AdError error);

    void onAdError(AdError error);

    void onAdClicked();

    void onAdImpression();

    void onAdRewarded();

    default void onAdClosed() {
    }

    default void onLoadFailed() {
    }
}
