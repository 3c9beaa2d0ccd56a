package ads.core2;

import android.content.Context;

import app.util.AppUtils;

/**
 * State shared by the units of the tier-1 waterfall ({@link BaseAd}, {@link BannerAd},
 * {@link InterstitialUnit}, {@link AdState}): identity, config values, whether the network
 * has loaded, and a per-key show count kept in preferences and held against the limit.
 */
abstract class WaterfallUnit implements AdEvent {
    protected final Context context;
    private final String adUnit;
    private String unitId;
    private String placement;
    private int priority = -1;
    private int timeout = -1;
    private int limit = -1;
    private boolean loaded;
    private boolean loading;
    private int shownCount;

    WaterfallUnit(Context context, String adUnit) {
        this.context = context;
        this.adUnit = adUnit;
        this.unitId = adUnit;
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

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /** Most shows allowed under this unit's key; -1 for no limit. */
    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void load() {
        if (loaded) return;
        loading = true;
    }

    /** The first load, once the SDK is ready. */
    public void prepare() {
        load();
    }

    /** Called by the unit's forwarder when the network has loaded. */
    public void finishLoad() {
        loading = false;
        loaded = true;
    }

    /** Called by the unit's forwarder when the network failed to load. */
    public void failLoad() {
        loading = false;
        loaded = false;
    }

    public boolean isLoading() {
        return loading;
    }

    /** True when the unit has loaded and is under its limit. */
    public boolean isAvailable() {
        return loaded && (limit < 0 || shownCount < limit);
    }

    /** True when the next show is the last one the limit allows (always, without a limit). */
    public boolean isFinal() {
        return limit < 0 || shownCount + 1 >= limit;
    }

    public String getAdKey() {
        return "ad_show_count_" + adUnit;
    }

    /** Takes the show count kept under {@link #getAdKey()}. */
    public void setShownCount(int shownCount) {
        this.shownCount = shownCount;
    }

    /** Counts a show against the limit and keeps the count; the shown ad is spent. */
    public void recordShow(String placement) {
        this.placement = placement;
        shownCount++;
        AppUtils.putInt(context, getAdKey(), shownCount);
        loaded = false;
    }

    @Override
    public String getTag() {
        return placement;
    }

    @Override
    public String getType() {
        return adUnit;
    }

    @Override
    public String getId() {
        return unitId;
    }
}
