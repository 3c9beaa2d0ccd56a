/*
 * Exposes RewardAdSelector as a BaseRewardAd: preparing refreshes the selector, availability and
 * reward amount come from its ready-ad check and best price, and its events return through a
 * ForwardingNotifyListener held in a field.
 */
package app.ads;

import ads.RewardAdSelector;
import ads.core2.AdListener;
import ads.core2.BaseRewardAd;
import android.content.Context;
import app.codec2.XorDecoder;

public class NotifyAd extends BaseRewardAd {

    /**
     * The field initialiser runs before the constructor body, so the listener exists when it is
     * registered.
     */
    private AdListener listener = new ForwardingNotifyListener(this);

    public NotifyAd(Context context, String adUnitId) {
        super(context, adUnitId);
        this.setUnitId(XorDecoder.decodeString(new byte[]{}, ""));
        RewardAdSelector.getInstance().setListener(listener);
    }

    @Override
    public void prepareAd() {
        RewardAdSelector.getInstance().refresh();
    }

    @Override
    public boolean isAdAvailable() {
        return RewardAdSelector.getInstance().hasReadyAd();
    }

    @Override
    public double getRewardAmount() {
        return RewardAdSelector.getInstance().getBestPrice();
    }

}
