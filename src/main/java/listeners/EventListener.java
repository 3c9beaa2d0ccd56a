package listeners;

import ads.core2.AdItem;

/** Events of the mediator's native units, relayed to a waterfall unit. */
public interface EventListener {
    void onAdLoaded(AdItem ad);

    void onAdFailed(AdItem ad);

    void onAdClosed(AdItem ad);
}
