// Stand-in for the Bigo Ads SDK's interstitial loader (sg.bigo.ads.api.InterstitialAdLoader):
// answers on the main looper with what was scripted for the slot (BigoAdSdk.fill/fail).
package sg.bigo.ads.api;

import sg.bigo.ads.BigoAdSdk;

public class InterstitialAdLoader {
    private final AdLoadListener<InterstitialAd> listener;

    InterstitialAdLoader(AdLoadListener<InterstitialAd> listener) {
        this.listener = listener;
    }

    public void loadAd(InterstitialAdRequest request) {
        BigoAdSdk.load(request.slotId, answer -> {
            if (answer instanceof Double) listener.onAdLoaded(new InterstitialAd(new AdBid(request.slotId, (Double) answer)));
            else listener.onError(new AdError((Integer) answer, "no fill"));
        });
    }

    public static class Builder {
        private AdLoadListener<InterstitialAd> listener;

        public Builder withAdLoadListener(AdLoadListener<InterstitialAd> listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialAdLoader build() {
            return new InterstitialAdLoader(listener);
        }
    }
}
