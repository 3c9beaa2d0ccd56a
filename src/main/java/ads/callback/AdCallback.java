package ads.callback;

/** What the app hears from the ad waterfall, by the tag of the ad. */
public interface AdCallback {
    void onAdLoaded(String tag);

    void onAdLoadFailed(String tag);

    void onAdShown(String tag);

    void onAdClicked(String tag);

    void onAdClosed(String tag);

    void onRewarded(String tag);
}
