package ads.core2;

import android.app.Activity;
import android.content.Context;

/** A banner unit of the waterfall; with {@link #rewardEnabled} its close earns a reward. */
public abstract class BannerAd extends WaterfallUnit {
    public boolean rewardEnabled;
    private AdStatusListener listener;

    public BannerAd(Context context, String adUnit) {
        super(context, adUnit);
    }

    public abstract boolean canShow(String placement);

    public abstract boolean showAd(Activity activity, String placement);

    /** Shows the ad if the unit can serve the placement; otherwise the show is refused. */
    public void show(Activity activity, String placement) {
        if (!canShow(placement)) return;
        showAd(activity, placement);
    }

    public void setStatusListener(AdStatusListener listener) {
        this.listener = listener;
    }

    public AdStatusListener getCallback() {
        return listener;
    }
}
