/*
 * A callback contract for FullscreenBidUnit units: load, fail, close and click must be
 * implemented, while shown, impression and reward default to doing nothing.
 */
package ads.core2;

/** Events of an {@link FullscreenBidUnit} unit. */
public interface AdEventListener {
    void onAdLoaded(FullscreenBidUnit ad);

    void onAdFailed(FullscreenBidUnit ad);

    void onAdClosed(FullscreenBidUnit ad);

    void onAdClicked(FullscreenBidUnit ad);

    default void onAdShown(FullscreenBidUnit ad) {
    }

    default void onAdImpression(FullscreenBidUnit ad) {
    }

    default void onRewarded(FullscreenBidUnit ad) {
    }
}
