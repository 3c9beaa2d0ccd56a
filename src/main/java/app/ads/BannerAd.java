/*
 * Presents InterstitialFallbackProvider as a FullscreenBidUnit: readiness, token, price and
 * showing are delegated to the provider's singleton, and its events come back through a
 * ForwardingBannerListener bound to this instance.
 */
package app.ads;

import fallback.InterstitialFallbackProvider;
import ads.core2.FullscreenBidUnit;
import android.app.Activity;
import android.content.Context;
import app.codec2.XorDecoder;

public class BannerAd extends FullscreenBidUnit {

    public BannerAd(Context context, String adUnitId) {
        super(context, adUnitId);
        this.setUnitId(XorDecoder.decodeString(new byte[]{}, ""));
        // setListener is called on a shared singleton, so each BannerAd constructed registers its
        // own forwarding listener on the same provider.
        InterstitialFallbackProvider.getInstance().setListener(new ForwardingBannerListener(this));
    }

    @Override
    public boolean isReady() {
        return InterstitialFallbackProvider.getInstance().isAvailable("");
    }

    @Override
    public void showAd(Activity activityContext, String scenario) {
        setPlacement(scenario);
        InterstitialFallbackProvider.getInstance().showAd(activityContext, scenario);
    }

    public String getToken() {
        return InterstitialFallbackProvider.getInstance().getToken();
    }

    @Override
    public double getPrice() {
        return InterstitialFallbackProvider.getInstance().getPrice();
    }
}
