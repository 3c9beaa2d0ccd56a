/*
 * Maps AdManager events onto the owning BasicBannerAdapter: load success and failure settle its
 * load state, and only the close event reaches the owner's callback, when one is set.
 */
package app.ads;

import ads.core2.AdItem;
import listeners.EventListener;

class ForwardingBasicBannerListener implements EventListener {

    final BasicBannerAdapter owner;

    ForwardingBasicBannerListener(BasicBannerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onAdLoaded(AdItem ad) {
        owner.finishLoad();
    }

    @Override
    public void onAdFailed(AdItem ad) {
        owner.failLoad();
    }

    @Override
    public void onAdClosed(AdItem ad) {
        if (owner.getCallback() != null) {
            owner.getCallback().onAdClosed(owner);
        }
    }
}
