// Stand-in for the Bigo Ads SDK's rewarded video (sg.bigo.ads.api.RewardVideoAd): a show reports
// opened, impression, rewarded and closed on the main looper.
package sg.bigo.ads.api;

public class RewardVideoAd extends InterstitialAd {

    RewardVideoAd(AdBid bid) {
        super(bid);
    }

    public void setAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    void played() {
        if (listener instanceof RewardAdInteractionListener) ((RewardAdInteractionListener) listener).onAdRewarded();
    }
}
