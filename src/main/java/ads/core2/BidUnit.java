package ads.core2;

import android.content.Context;

/**
 * State shared by the units the mediator ranks by price ({@link FullscreenBidUnit}, {@link AdItem},
 * {@link BaseRewardAd}): identity, configured price, and whether a load is in flight.
 * Readiness and the live price come from the network the subclass wraps.
 */
abstract class BidUnit {
    protected final Context context;
    private final String adUnit;
    private String unitId;
    private String placement;
    private int price = -1;
    private int windowType = -1;
    private boolean loading;

    BidUnit(Context context, String adUnit) {
        this.context = context;
        this.adUnit = adUnit;
        this.unitId = adUnit;
    }

    /** Whether the wrapped network holds an ad ready to show. */
    public abstract boolean isLoaded();

    /** The live price the wrapped network bids. */
    abstract double livePrice();

    public String getAdUnit() {
        return adUnit;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public String getPlacement() {
        return placement;
    }

    /** The eCPM from the config; -1 (none) leaves the live price in force. */
    public void setPrice(int price) {
        this.price = price;
    }

    public void setWindowType(int windowType) {
        this.windowType = windowType;
    }

    public int getWindowType() {
        return windowType;
    }

    /** The configured eCPM, or the network's live price when none is configured. */
    public double getEcpm() {
        return price > 0 ? price : livePrice();
    }

    public void load() {
        if (loading || isLoaded()) return;
        loading = true;
    }

    public void reload() {
        loading = false;
        load();
    }

    /** Called by the unit's forwarder when the network has loaded. */
    public void finishLoad() {
        loading = false;
    }

    /** Whether the unit can show now; with {@code refresh}, an idle unit starts loading. */
    public boolean canShow(boolean refresh) {
        boolean ready = isLoaded();
        if (!ready && refresh) load();
        return ready;
    }

    /** Whether a load is in flight; with {@code refresh}, an idle unit starts loading. */
    public boolean isLoading(boolean refresh) {
        if (refresh && !isLoaded()) load();
        return loading && !isLoaded();
    }

    /** Whether, after a show, the unit has no load in flight and must be reloaded. */
    public boolean needsReload(boolean refresh) {
        return !isLoading(refresh);
    }
}
