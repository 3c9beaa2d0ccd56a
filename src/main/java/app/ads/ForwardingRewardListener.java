/*
 * Relays BannerManager events to the owning RewardedAd's reward listener, passing the owner
 * instead of the reporting ad. It changes no owner state, so the unit id stays as it is and the
 * load is not marked finished here, even on load.
 */
package app.ads;

import ads.core2.AdListener;
import ads.core2.BaseRewardAd;

class ForwardingRewardListener implements AdListener {

    final RewardedAd owner;

    ForwardingRewardListener(RewardedAd owner) {
        this.owner = owner;
    }

    @Override
    public void onAdLoaded(BaseRewardAd ad) {
        // Each event is dropped when no reward listener is set.
        if (owner.getReward() != null) {
            owner.getReward().onAdLoaded(owner);
        }
    }

    @Override
    public void onAdFailed(BaseRewardAd ad) {
        if (owner.getReward() != null) {
            owner.getReward().onAdFailed(owner);
        }
    }

    @Override
    public void onAdClosed(BaseRewardAd ad) {
        if (owner.getReward() != null) {
            owner.getReward().onAdClosed(owner);
        }
    }

    @Override
    public void onAdClicked(BaseRewardAd ad) {
        if (owner.getReward() != null) {
            owner.getReward().onAdClicked(owner);
        }
    }

    @Override
    public void onAdShown(BaseRewardAd ad) {
        if (owner.getReward() != null) {
            owner.getReward().onAdShown(owner);
        }
    }
}
