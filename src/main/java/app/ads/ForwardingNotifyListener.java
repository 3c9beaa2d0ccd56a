/*
 * Relays RewardAdSelector events to the owning NotifyAd's reward listener, passing the owner in
 * place of the reporting ad. Each of the five events first copies the reporting ad's placement
 * into the owner's unit id, and a load also marks the owner's load finished before the listener is
 * told.
 */
package app.ads;

import ads.core2.AdListener;
import ads.core2.BaseRewardAd;

class ForwardingNotifyListener implements AdListener {

    final NotifyAd owner;

    ForwardingNotifyListener(NotifyAd owner) {
        this.owner = owner;
    }

    @Override
    public void onAdLoaded(BaseRewardAd ad) {
        owner.setUnitId(ad.getPlacement());
        owner.finishLoad();
        // When getReward returns null the event is dropped, but the unit id and load state have
        // already been updated.
        if (owner.getReward() != null) {
            owner.getReward().onAdLoaded(owner);
        }
    }

    @Override
    public void onAdFailed(BaseRewardAd ad) {
        owner.setUnitId(ad.getPlacement());
        if (owner.getReward() != null) {
            owner.getReward().onAdFailed(owner);
        }
    }

    @Override
    public void onAdClosed(BaseRewardAd ad) {
        owner.setUnitId(ad.getPlacement());
        if (owner.getReward() != null) {
            owner.getReward().onAdClosed(owner);
        }
    }

    @Override
    public void onAdClicked(BaseRewardAd ad) {
        owner.setUnitId(ad.getPlacement());
        if (owner.getReward() != null) {
            owner.getReward().onAdClicked(owner);
        }
    }

    @Override
    public void onAdShown(BaseRewardAd ad) {
        owner.setUnitId(ad.getPlacement());
        if (owner.getReward() != null) {
            owner.getReward().onAdShown(owner);
        }
    }
}
