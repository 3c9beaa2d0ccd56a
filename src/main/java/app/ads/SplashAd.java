/*
 * Exposes RewardedFallbackProvider as a BaseRewardAd: readiness, reward amount and version come
 * straight from the provider's singleton, and its events reach this instance through a
 * ForwardingSplashAdListener.
 */
package app.ads;

import fallback.RewardedFallbackProvider;
import ads.core2.BaseRewardAd;
import android.content.Context;
import app.codec2.XorDecoder;

public class SplashAd extends BaseRewardAd {

    public SplashAd(Context context, String adUnitId) {
        super(context, adUnitId);
        this.setUnitId(XorDecoder.decodeString(new byte[]{}, ""));
        RewardedFallbackProvider.getInstance().setListener(new ForwardingSplashAdListener(this));
    }

    @Override
    public void prepareAd() {
        // Preparing calls the provider's show rather than a separate load step.
        RewardedFallbackProvider.getInstance().show();
    }

    @Override
    public boolean isAdAvailable() {
        return RewardedFallbackProvider.getInstance().isReady();
    }

    @Override
    public double getRewardAmount() {
        return RewardedFallbackProvider.getInstance().getPrice();
    }

    public String getVersion() {
        return RewardedFallbackProvider.getInstance().getVersion();
    }
}
