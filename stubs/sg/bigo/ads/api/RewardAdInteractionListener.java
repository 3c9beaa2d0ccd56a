// Stand-in for the Bigo Ads SDK's rewarded-ad event listener (sg.bigo.ads.api.RewardAdInteractionListener).
package sg.bigo.ads.api;

public interface RewardAdInteractionListener extends AdInteractionListener {
    void onAdRewarded();
}
