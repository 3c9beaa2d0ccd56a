package listeners;

import ads.core2.FullscreenBidUnit;

/** Events of the mediator's full-screen units, relayed to a waterfall unit. */
public interface LoadListener {
    void onAdLoaded(FullscreenBidUnit ad);

    void onAdFailed(FullscreenBidUnit ad);

    void onAdClosed(FullscreenBidUnit ad);

    void onAdClicked(FullscreenBidUnit ad);
}
