/*
 * Wraps a FullscreenAd as an AdRequest, so the bidding layer can query and show it like its other
 * ad sources. The constructor builds the ad with the given placement and wires an
 * InterstitialListener, which reports load results, price and ad events back through this adapter.
 */
package ads.adapter;

import android.app.Activity;
import android.content.Context;

import ads.anythink.FullscreenAd;
import bidding.AdRequest;

import app.codec2.XorDecoder;

public class InterstitialAdapter extends AdRequest {

    private final FullscreenAd interstitialAd;

    public InterstitialAdapter(Context context, String adProviderID, String placementID) {
        super(context, adProviderID, placementID);
        setPlacementKey(XorDecoder.decodeString(new byte[]{}, ""));
        interstitialAd = new FullscreenAd(placementID, true);
        setupListener();
    }

    private void setupListener() {
        if(interstitialAd==null)return;
        interstitialAd.setCallback(new InterstitialListener(this));
    }

    @Override
    public boolean isReady() {
        return interstitialAd != null && interstitialAd.isReady();
    }

    @Override
    public void show(Activity activity, String placementID) {
        if (interstitialAd != null)
            interstitialAd.show(activity);
    }

    /**
     * Does nothing, so readiness depends only on the FullscreenAd built in the constructor.
     */
    @Override
    public void load() {
    }

}
