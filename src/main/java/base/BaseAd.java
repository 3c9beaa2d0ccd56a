package base;

import android.app.Activity;
import android.content.Context;

import ads.core2.FullscreenBidUnit;
import ads.core2.AdEventListener;

/**
 * An offer unit bid at a fixed eCPM: reports its load to an {@link OfferListener} (a load that
 * takes too long is reported by {@link #timeoutTask}) and its show events to the unit listener.
 */
public abstract class BaseAd extends FullscreenBidUnit {
    private final double ecpm;
    private String slotId;
    private OfferListener offerListener;

    /** Posted by a load; reports the load as failed unless the load result cancels it first. */
    public final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (offerListener != null) {
                offerListener.onOfferError(-1, "load timed out: " + getSlotId() + " " + getPlacementId());
            }
        }
    };

    /** Units of this family show by overriding {@link #show}. */
    @Override
    public abstract void show(Activity activity, String placement);

    @Override
    public void showAd(Activity activity, String placement) {
        show(activity, placement);
    }

    public BaseAd(Context context, String placementId, double ecpm) {
        super(context, placementId);
        this.ecpm = ecpm;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getPlacementId() {
        return getAdUnit();
    }

    public String getId() {
        return getUnitId();
    }

    public double getReward() {
        return ecpm;
    }

    @Override
    public double getPrice() {
        return ecpm;
    }

    /** Reports the ad as shown. */
    public void recordImpression() {
        if (getEventListener() != null) getEventListener().onAdShown(this);
    }

    public AdEventListener getAdListener() {
        return getEventListener();
    }

    public void setOfferListener(OfferListener listener) {
        this.offerListener = listener;
    }

    public OfferListener getLoadListener() {
        return offerListener;
    }
}
