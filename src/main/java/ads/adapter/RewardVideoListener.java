/*
 * Routes rewarded-video callbacks to the owning adapter. On load it saves the bid and price.
 * Clicks, impressions and rewards go to the event listener, and errors go to the load listener,
 * each only when that listener is non-null.
 */
package ads.adapter;

import ads.bigo.AdListener;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.RewardVideoAd;

class RewardVideoListener implements AdListener<RewardVideoAd> {

    final RewardVideoAdapter owner;

    RewardVideoListener(RewardVideoAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadFailed() {
        if (owner.getEventListener() != null) {
            owner.getEventListener().onAdFailed(owner);
        }
        owner.setPrice(0.0);

        // After reporting the failure and zeroing the price, it starts a new load at once, so
        // consecutive failures keep retrying with no delay or count.
        owner.load();
    }

    @Override
    public void onAdLoaded(RewardVideoAd rewardVideoAd) {
        // The bid is overwritten on every load, even with null, so notifyWin or notifyLoss always
        // uses the latest ad's bid. With a null bid the price keeps its old value.
        owner.bid = rewardVideoAd.getBid();
        if (owner.bid != null) {
            owner.setPrice(owner.bid.getPrice());
        }
        if (owner.getLoadListener() != null) {
            owner.getLoadListener().onLoaded(owner);
        }
    }

    @Override
    public void onAdError(AdError adError) {

    }

    @Override
    public void onAdClicked() {
        if (owner.getEventListener() != null) {
            owner.getEventListener().onAdClicked(owner);
        }
    }

    @Override
    public void onAdImpression() {
        // The adapter's own onImpression runs before the event listener hears of the impression.
        owner.onImpression();
        if (owner.getEventListener() != null) {
            owner.getEventListener().onAdImpression(owner);
        }
    }

    @Override
    public void onAdRewarded() {
        if (owner.getEventListener() != null) {
            owner.getEventListener().onRewarded(owner);
        }
    }

    @Override
    public void onError(AdError adError) {
        if (owner.getLoadListener() != null) {
            owner.getLoadListener().onLoadFailed(owner, adError.getCode(), adError.getMessage());
        }
    }
}
