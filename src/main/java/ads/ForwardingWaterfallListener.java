/*
 * Relays load, fail and close events from an AdItem to the owning AdActionHandler's listener when
 * one is set. A failure also makes the owner call resetState and then loadNext.
 */
package ads;

import ads.core2.AdItemListener;
import ads.core2.AdItem;

class ForwardingWaterfallListener implements AdItemListener
{
    @Override
    public void onAdLoaded(AdItem ad) {
        if (owner.listener != null) {
            owner.listener.onAdLoaded(ad);
        }
    }

    @Override
    public void onAdFailed(AdItem ad) {
        if (owner.listener != null) {
            owner.listener.onAdFailed(ad);
        }

        // Runs even when no listener is set, and resetState always comes before loadNext on a
        // failure.
        owner.resetState();
        owner.loadNext();
    }

    @Override
    public void onAdClosed(AdItem ad) {
        if (owner.listener != null) {
            owner.listener.onAdClosed(ad);
        }
    }
    final AdActionHandler owner;
    ForwardingWaterfallListener(AdActionHandler owner) { this.owner = owner; }
}
