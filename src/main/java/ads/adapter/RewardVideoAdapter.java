/*
 * Wraps a RewardVideoAdManager as an AdRequest, so the bidding layer can load, query and show
 * rewarded video. RewardVideoListener stores the loaded ad's bid in the package-private bid field.
 * notifyWin and notifyLoss use that bid to report the auction outcome. Until a load succeeds with
 * a bid, the field is null and both notify calls do nothing.
 */
package ads.adapter;

import android.app.Activity;
import android.content.Context;

import ads.bigo.RewardVideoAdManager;
import bidding.AdRequest;

import app.codec2.XorDecoder;

import sg.bigo.ads.api.AdBid;

public class RewardVideoAdapter extends AdRequest {

    private final RewardVideoAdManager rewardAd;
    /**
     * Replaced by RewardVideoListener on every successful load. It is null before the first load,
     * or when the loaded ad carries no bid.
     */
    AdBid bid;

    public RewardVideoAdapter(Context context, String adProviderID, String appID, String placementID) {
        super(context, adProviderID, placementID);
        setPlacementKey(XorDecoder.decodeString(new byte[]{}, ""));
        rewardAd = new RewardVideoAdManager(appID, placementID, true);
        setupListener();
    }

    private void setupListener() {
        if (rewardAd == null) return;
        rewardAd.setListener(new RewardVideoListener(this));
    }

    @Override
    public boolean isReady() {
        return rewardAd != null && rewardAd.isAdReady();
    }

    @Override
    public void load() {
        // RewardVideoListener calls this again after each load failure, so every failure starts a
        // new load.
        if (rewardAd != null) {
            XorDecoder.decodeString(new byte[]{}, "");
            XorDecoder.decodeString(new byte[]{}, "");
            rewardAd.loadAd();
        }
    }

    @Override
    public void show(Activity activity, String placementID) {
        // Both arguments are ignored, and the manager shows the ad it has loaded itself.
        if (rewardAd != null)
            rewardAd.showAd();
    }

    /**
     * Notify the ad provider that this bid won the auction.
     */
    public void notifyWin(double price, String currencyID) {
        if (bid != null) {
            bid.notifyWin(price, currencyID);
        }
    }

    /**
     * Notify the ad provider that this bid lost the auction.
     */
    public void notifyLoss(double winnerPrice, String currencyID, int lossReason) {
        if (bid != null) {
            bid.notifyLoss(winnerPrice, currencyID, lossReason);
        }
    }
}
