/*
 * Relays banner status events to the owner's tertiaryCallback, and for BannerAd instances whose
 * rewardEnabled flag is set (the flag AdEventForwarder copies on reward-mode changes) also logs
 * the event through the owner. On close, such a banner reports a reward and then a close to
 * primaryCallback, and every close ends by calling refreshBanners.
 */
package ad.waterfall;

import ads.core2.AdEvent;
import ads.core2.AdStatusListener;
import ads.core2.BannerAd;
import app.codec2.XorDecoder;

class AdStatusForwarder implements AdStatusListener {
    final AdWaterfallManager owner;

    AdStatusForwarder(AdWaterfallManager owner) {
        this.owner = owner;
    }

    @Override
    public void onAdClosed(AdEvent ad) {
        if (ad instanceof BannerAd) {
            BannerAd bannerAd = (BannerAd) ad;
            if (bannerAd.rewardEnabled) {
                owner.logEvent(XorDecoder.decodeString(new byte[]{}, ""), XorDecoder.decodeString(new byte[]{}, ""), ad.getId(), ad.getTag());
                if (owner.primaryCallback != null) {
                    owner.primaryCallback.onRewarded(ad.getTag());
                    // The reward is reported before the close, and only for reward-enabled
                    // banners; other ads never reach primaryCallback from here.
                    owner.primaryCallback.onAdClosed(ad.getTag());
                }
            }
        }
        // The tertiary callback hears every close, whether or not the ad is a reward-enabled
        // banner.
        if (owner.tertiaryCallback != null) {
            owner.tertiaryCallback.onAdClosed(ad.getTag());
        }
        // Runs after both callbacks and whether or not either is set.
        owner.refreshBanners();
    }

    @Override
    public void onAdShown(AdEvent ad) {
        if (ad instanceof BannerAd) {
            BannerAd bannerAd = (BannerAd) ad;
            if (bannerAd.rewardEnabled) {
                // The show is only logged; no primary callback is notified for shows.
                owner.logEvent(XorDecoder.decodeString(new byte[]{}, ""), XorDecoder.decodeString(new byte[]{}, ""), ad.getId(), ad.getTag());
            }
        }
        if (owner.tertiaryCallback != null) {
            owner.tertiaryCallback.onAdShown(ad.getTag());
        }
    }

    @Override
    public void onAdClicked(AdEvent ad) {
        if (owner.tertiaryCallback != null) {
            owner.tertiaryCallback.onAdClicked(ad.getTag());
        }
    }
}
