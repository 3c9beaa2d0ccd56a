// Stand-in for the Bigo Ads SDK's interstitial (sg.bigo.ads.api.InterstitialAd): a show reports
// opened, impression and closed on the main looper.
package sg.bigo.ads.api;

import sg.bigo.ads.BigoAdSdk;

public class InterstitialAd {
    private final AdBid bid;
    AdInteractionListener listener;

    InterstitialAd(AdBid bid) {
        this.bid = bid;
    }

    public AdBid getBid() {
        return bid;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void show() {
        BigoAdSdk.post(() -> {
            if (listener == null) return;
            listener.onAdOpened();
            listener.onAdImpression();
            played();
            listener.onAdClosed();
        });
    }

    void played() {
    }
}
