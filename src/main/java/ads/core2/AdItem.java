package ads.core2;

import android.app.Activity;
import android.content.Context;

/** A full-screen unit of the native/app-open family; subclasses wrap one network. */
public abstract class AdItem extends BidUnit {
    private AdItemListener listener;
    private boolean shown;
    private boolean showPending;

    public AdItem(Context context, String adUnit) {
        super(context, adUnit);
    }

    public abstract boolean isAdAvailable();

    public abstract void showAd(Activity activity, String placement);

    /** The network's live price. */
    public abstract double getPrice();

    @Override
    public boolean isLoaded() {
        return isAdAvailable();
    }

    @Override
    double livePrice() {
        return getPrice();
    }

    /** The network key of the unit. */
    public String getKey() {
        return getUnitId();
    }

    /** True from a show until the next load has finished: the shown ad is spent. */
    public boolean isUnavailable() {
        return shown;
    }

    @Override
    public void finishLoad() {
        super.finishLoad();
        shown = false;
    }

    /** Shows the ad if one is ready; otherwise the show is refused. */
    public void show(Activity activity, String placement) {
        if (!isLoaded()) return;
        shown = true;
        showAd(activity, placement);
    }

    /** Marks the unit as reloading for a show the waterfall could not serve. */
    public void setShowPending(boolean showPending) {
        this.showPending = showPending;
    }

    public void setListener(AdItemListener listener) {
        this.listener = listener;
    }

    /** Same slot as {@link #setListener}. */
    public void setEventListener(AdItemListener listener) {
        this.listener = listener;
    }

    public AdItemListener getEventListener() {
        return listener;
    }
}
