/*
 * Five queue events are passed to the owner's reward listener, as returned by getReward, with the
 * owner in place of the event's own ad; each is skipped while getReward returns null.
 */
package app.ads;

import ads.core2.AdListener;
import ads.core2.BaseRewardAd;

/** Relays the queue's events (which carry no unit) as events of the owning unit. */
class ForwardingPrimaryRewardListener implements AdListener {

    final PrimaryRewardAd owner;

    ForwardingPrimaryRewardListener(PrimaryRewardAd owner) {
        this.owner = owner;
    }

    @Override
    public void onAdLoaded(BaseRewardAd ad) {
        // Only a load changes the owner's state, and it does so before the reward listener is
        // told; a failure leaves load state alone.
        owner.finishLoad();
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
