package app.ads;

import ads.AdSelector2;
import ads.core2.AdListener;
import ads.core2.BaseRewardAd;
import android.content.Context;
import app.codec2.XorDecoder;

public class NotifyAd extends BaseRewardAd {

    private AdListener listener = new ForwardingNotifyListener(this);

    public NotifyAd(Context context, String adUnitId) {
        super(context, adUnitId);
        this.setUnitId(XorDecoder.decodeString(new byte[]{}, ""));
        AdSelector2.getInstance().setListener(listener);
    }

    @Override
    public void prepareAd() {
        AdSelector2.getInstance().refresh();
    }

    @Override
    public boolean isAdAvailable() {
        return AdSelector2.getInstance().hasReadyAd();
    }

    @Override
    public double getRewardAmount() {
        return AdSelector2.getInstance().getBestPrice();
    }

}
