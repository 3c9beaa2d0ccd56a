package ads.core2;

import android.app.Activity;
import android.content.Context;

/** A full-screen unit of the waterfall. */
public abstract class InterstitialUnit extends WaterfallUnit {
    private InterstitialUnitListener listener;

    public InterstitialUnit(Context context, String adUnit) {
        super(context, adUnit);
    }

    public abstract boolean canShow(String placement);

    public abstract boolean showAd(Activity activity, String placement);

    /** Shows the ad if the unit can serve the placement; otherwise the show is refused. */
    public void show(Activity activity, String placement) {
        if (!canShow(placement)) return;
        showAd(activity, placement);
    }

    public void setEventListener(InterstitialUnitListener listener) {
        this.listener = listener;
    }

    public InterstitialUnitListener getCallback() {
        return listener;
    }
}
