/*
 * Relays interstitial-unit events from the owning AdWaterfallManager to its primaryCallback,
 * passing only each event's tag, and logs shown and rewarded events through the owner's logEvent.
 * A close also calls refreshInterstitials, and a reward-mode change is copied onto every banner ad
 * the owner holds.
 */
package ad.waterfall;

import ads.core2.AdEvent;
import ads.core2.InterstitialUnitListener;
import app.codec2.XorDecoder;

class AdEventForwarder implements InterstitialUnitListener {
    final AdWaterfallManager owner;

    AdEventForwarder(AdWaterfallManager owner) {
        this.owner = owner;
    }

    @Override
    public void onAdClosed(AdEvent ad) {
        if (owner.primaryCallback != null) {
            owner.primaryCallback.onAdClosed(ad.getTag());
        }
        // Runs whether or not a primary callback is set.
        owner.refreshInterstitials();
    }

    @Override
    public void onAdShown(AdEvent ad) {
        owner.logEvent(XorDecoder.decodeString(new byte[]{}, ""), ad.getType(), ad.getId(), ad.getTag());
        if (owner.primaryCallback != null) {
            owner.primaryCallback.onAdShown(ad.getTag());
        }
    }

    @Override
    public void onAdClicked(AdEvent ad) {
        if (owner.primaryCallback != null) {
            owner.primaryCallback.onAdClicked(ad.getTag());
        }
    }

    @Override
    public void onRewarded(AdEvent ad) {
        owner.logEvent(XorDecoder.decodeString(new byte[]{}, ""), ad.getType(), ad.getId(), ad.getTag());
        if (owner.primaryCallback != null) {
            owner.primaryCallback.onRewarded(ad.getTag());
        }
    }

    @Override
    public void onRewardModeChanged(AdEvent ad, boolean rewarded) {
        // A null banner list means there is nothing to update.
        if (owner.bannerAds != null) {
            for (int i = 0; i < owner.bannerAds.size(); i++) {
                // AdStatusForwarder reads this flag to decide whether a banner close counts as a
                // reward.
                owner.bannerAds.get(i).rewardEnabled = rewarded;
            }
        }
    }
}
