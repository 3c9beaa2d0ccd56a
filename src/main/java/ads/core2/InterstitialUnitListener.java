package ads.core2;

/** Events of an {@link InterstitialUnit} waterfall unit. */
public interface InterstitialUnitListener {
    void onAdClosed(AdEvent ad);

    void onAdShown(AdEvent ad);

    void onAdClicked(AdEvent ad);

    void onRewarded(AdEvent ad);

    void onRewardModeChanged(AdEvent ad, boolean rewarded);
}
