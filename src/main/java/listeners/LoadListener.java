package listeners;

import ads.core2.AdBid2;

/** Events of the mediator's full-screen units, relayed to a waterfall unit. */
public interface LoadListener {
    void onAdLoaded(AdBid2 ad);

    void onAdFailed(AdBid2 ad);

    void onAdClosed(AdBid2 ad);

    void onAdClicked(AdBid2 ad);
}
