package app.ads;

import app.codec2.XorDecoder;
import ads.core2.AdBid2;
import ads.core2.AdEventListener;
import com.britelix.inmobi.common.adjust.AdjustTracker;

class ForwardingInterstitialListener implements AdEventListener {

    final InterstitialAd2 owner;

    ForwardingInterstitialListener(InterstitialAd2 owner) {
        this.owner = owner;
    }

    @Override
    public void onAdLoaded(AdBid2 ad) {
        owner.setUnitId(ad.getPlacement());
        if (owner.getEventListener() != null) {
            owner.getEventListener().onAdLoaded(owner);
        }
    }

    @Override
    public void onAdFailed(AdBid2 ad) {
        owner.setUnitId(ad.getPlacement());
        if (owner.getEventListener() != null) {
            owner.getEventListener().onAdFailed(owner);
        }
    }

    @Override
    public void onAdClosed(AdBid2 ad) {
        owner.setUnitId(ad.getPlacement());
        owner.finishLoad();
        if (owner.getEventListener() != null) {
            owner.getEventListener().onAdClosed(owner);
        }

        String eventToken = XorDecoder.decodeString(new byte[]{}, "");
        try {
            AdjustTracker.trackEvent(eventToken);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdClicked(AdBid2 ad) {
        owner.setUnitId(ad.getPlacement());
        if (owner.getEventListener() != null) {
            owner.getEventListener().onAdClicked(owner);
        }
    }
}
