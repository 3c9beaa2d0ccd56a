/*
 * Rewarded ad listener whose only effect comes on close, where it marks the owning AdManager's
 * start time; loaded, failed and clicked events are ignored.
 */
package ad.waterfall;

import ads.core2.AdListener;
import ads.core2.BaseRewardAd;

class RewardedCloseListener implements AdListener {

    final AdManager owner;

    RewardedCloseListener(AdManager owner) {
        this.owner = owner;
    }

    @Override
    public void onAdLoaded(BaseRewardAd ad) {
    }

    @Override
    public void onAdFailed(BaseRewardAd ad) {
    }

    @Override
    public void onAdClosed(BaseRewardAd ad) {
        owner.markStartTime();
    }

    @Override
    public void onAdClicked(BaseRewardAd ad) {
    }
}
