package ads.core2;

import android.app.Activity;
import android.content.Context;

/** A full-screen unit that bids with a price; subclasses wrap one network. */
public abstract class FullscreenBidUnit extends BidUnit {
    private AdEventListener listener;
    private boolean pending;

    public FullscreenBidUnit(Context context, String adUnit) {
        super(context, adUnit);
    }

    public abstract boolean isReady();

    public abstract void showAd(Activity activity, String placement);

    /** The network's live price. */
    public abstract double getPrice();

    /** The bid this unit ranks by: its price. */
    public double getScore() {
        return getPrice();
    }

    @Override
    public boolean isLoaded() {
        return isReady();
    }

    @Override
    double livePrice() {
        return getPrice();
    }

    /** Shows the ad if one is ready; otherwise the show is refused. */
    public void show(Activity activity, String placement) {
        if (!isLoaded()) return;
        showAd(activity, placement);
    }

    /** Marks the unit as reloading for a show the waterfall could not serve. */
    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    /** Same slot as {@link #setListener}. */
    public void setEventListener(AdEventListener listener) {
        this.listener = listener;
    }

    public AdEventListener getEventListener() {
        return listener;
    }
}
