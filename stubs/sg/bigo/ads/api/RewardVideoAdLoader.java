// Stand-in for the Bigo Ads SDK's rewarded-video loader (sg.bigo.ads.api.RewardVideoAdLoader):
// answers on the main looper with what was scripted for the slot (BigoAdSdk.fill/fail).
package sg.bigo.ads.api;

import sg.bigo.ads.BigoAdSdk;

public class RewardVideoAdLoader {
    private final AdLoadListener<RewardVideoAd> listener;

    RewardVideoAdLoader(AdLoadListener<RewardVideoAd> listener) {
        this.listener = listener;
    }

    public void loadAd(RewardVideoAdRequest request) {
        BigoAdSdk.load(request.slotId, answer -> {
            if (answer instanceof Double) listener.onAdLoaded(new RewardVideoAd(new AdBid(request.slotId, (Double) answer)));
            else listener.onError(new AdError((Integer) answer, "no fill"));
        });
    }

    public static class Builder {
        private AdLoadListener<RewardVideoAd> listener;

        public Builder withAdLoadListener(AdLoadListener<RewardVideoAd> listener) {
            this.listener = listener;
            return this;
        }

        public RewardVideoAdLoader build() {
            return new RewardVideoAdLoader(listener);
        }
    }
}
