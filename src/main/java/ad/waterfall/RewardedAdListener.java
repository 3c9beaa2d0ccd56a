/*
 * Relays rewarded ad events to AdMediator's rewardedListener, and skips the call while that
 * listener is null.
 */
package ad.waterfall;

import ads.core2.AdListener;
import ads.core2.BaseRewardAd;

class RewardedAdListener implements AdListener {

    final AdMediator owner;

    RewardedAdListener(AdMediator owner) {
        this.owner = owner;
    }

    @Override
    public void onAdLoaded(BaseRewardAd ad) {
        if (owner.rewardedListener != null) {
            owner.rewardedListener.onAdLoaded(ad);
        }
    }

    @Override
    public void onAdFailed(BaseRewardAd ad) {
        if (owner.rewardedListener != null) {
            owner.rewardedListener.onAdFailed(ad);
        }
    }

    @Override
    public void onAdClosed(BaseRewardAd ad) {
        if (owner.rewardedListener != null) {
            owner.rewardedListener.onAdClosed(ad);
        }
        // After a close, refreshRewarded runs on the mediator whether or not a listener exists,
        // and only after the listener has returned; loaded, failed and clicked events trigger no
        // refresh.
        owner.refreshRewarded();
    }

    @Override
    public void onAdClicked(BaseRewardAd ad) {
        if (owner.rewardedListener != null) {
            owner.rewardedListener.onAdClicked(ad);
        }
    }
}
