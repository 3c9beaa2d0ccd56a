/*
 * Exposes BannerManager as a BaseRewardAd: preparing consumes the top loader, availability needs
 * loaders and a ready one, the reward amount is the maximum price, and events return through a
 * ForwardingRewardListener registered at construction.
 */
package app.ads;

import ads.BannerManager;
import ads.core2.AdListener;
import ads.core2.BaseRewardAd;
import android.content.Context;
import app.codec2.XorDecoder;

public class RewardedAd extends BaseRewardAd {

    private AdListener listener = new ForwardingRewardListener(this);

    public RewardedAd(Context context, String adUnitId) {
        super(context, adUnitId);
        this.setUnitId(XorDecoder.decodeString(new byte[]{}, ""));
        this.registerListener();
    }

    private void registerListener() {
        BannerManager.getInstance().setListener(listener);
    }

    @Override
    public void prepareAd() {
        // The placement is reset to an empty string each time before preparing.
        this.setPlacement("");
        // consumeTop is called only when hasLoaders is true; with no loaders, prepareAd does
        // nothing more.
        if (BannerManager.getInstance().hasLoaders()) {
            BannerManager.getInstance().consumeTop();
        }
    }

    @Override
    public boolean isAdAvailable() {
        // Requires both loaders and a ready one; because of short-circuit evaluation, hasReady is
        // not called when there are no loaders.
        return BannerManager.getInstance().hasLoaders() && BannerManager.getInstance().hasReady();
    }

    @Override
    public double getRewardAmount() {
        return BannerManager.getInstance().getMaxPrice();
    }

}
