package app.ads;

import ad.waterfall.AdManager;
import ads.core2.AdState;
import android.content.Context;

/** The waterfall's direct rewarded unit: shows through the mediator's rewarded units. */
public class BasicRewardedAdapter extends AdState {

    public BasicRewardedAdapter(Context context, String adUnitId) {
        super(context, adUnitId);
    }

    @Override
    public boolean isReady() {
        return AdManager.getInstance().isReady();
    }

    @Override
    public void showAd() {
        AdManager.getInstance().showRewardedIfReady();
    }
}
