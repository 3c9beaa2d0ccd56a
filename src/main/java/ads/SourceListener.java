/*
 * Five events are relayed unchanged; owner.listener is read on every event, so a listener swapped
 * on BannerManager applies from the next event, and a null listener drops it.
 */
package ads;

import ads.core2.AdListener;
import ads.core2.BaseRewardAd;

/** Relays the events of the banner loaders to the listener of {@link BannerManager}. */
class SourceListener implements AdListener {
    final BannerManager owner;

    SourceListener(BannerManager owner) {
        this.owner = owner;
    }

    @Override
    public void onAdLoaded(BaseRewardAd ad) {
        if (owner.listener != null) {
            owner.listener.onAdLoaded(ad);
        }
    }

    @Override
    public void onAdFailed(BaseRewardAd ad) {
        if (owner.listener != null) {
            owner.listener.onAdFailed(ad);
        }
    }

    @Override
    public void onAdClosed(BaseRewardAd ad) {
        if (owner.listener != null) {
            owner.listener.onAdClosed(ad);
        }
    }

    @Override
    public void onAdClicked(BaseRewardAd ad) {
        if (owner.listener != null) {
            owner.listener.onAdClicked(ad);
        }
    }

    /**
     * No event here triggers a refresh or any other state change on the owner.
     */
    @Override
    public void onAdShown(BaseRewardAd ad) {
        if (owner.listener != null) {
            owner.listener.onAdShown(ad);
        }
    }
}
