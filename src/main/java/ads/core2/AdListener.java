package ads.core2;

/** Events of a {@link BaseRewardAd} unit. */
public interface AdListener {
    void onAdLoaded(BaseRewardAd ad);

    void onAdFailed(BaseRewardAd ad);

    void onAdClosed(BaseRewardAd ad);

    void onAdClicked(BaseRewardAd ad);

    default void onAdShown(BaseRewardAd ad) {
    }
}
