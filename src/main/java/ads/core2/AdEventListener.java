package ads.core2;

/** Events of an {@link AdBid2} unit. */
public interface AdEventListener {
    void onAdLoaded(AdBid2 ad);

    void onAdFailed(AdBid2 ad);

    void onAdClosed(AdBid2 ad);

    void onAdClicked(AdBid2 ad);

    default void onAdShown(AdBid2 ad) {
    }

    default void onAdImpression(AdBid2 ad) {
    }

    default void onRewarded(AdBid2 ad) {
    }
}
