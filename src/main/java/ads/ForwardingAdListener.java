/*
 * Passes each reward-ad event (loaded, failed, clicked, closed) straight to the owning
 * RewardAdSelector's listener field and drops the event when that field is null.
 */
package ads;

import ads.core2.AdListener;
import ads.core2.BaseRewardAd;

class ForwardingAdListener implements AdListener
{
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
    public void onAdClicked(BaseRewardAd ad) {

        if (owner.listener != null) {
            owner.listener.onAdClicked(ad);
        }
    }

    @Override
    public void onAdClosed(BaseRewardAd ad) {

        if (owner.listener != null) {
            owner.listener.onAdClosed(ad);
        }
    }
    /**
     * The owner's listener is read on every event, not cached, so a listener assigned later still
     * receives events.
     */
    final RewardAdSelector owner;
    ForwardingAdListener(RewardAdSelector owner) { this.owner = owner; }
}
