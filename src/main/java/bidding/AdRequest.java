package bidding;

import android.app.Activity;
import android.content.Context;

import ads.core2.FullscreenBidUnit;
import base.BannerListener;

/**
 * A bidding unit: its network sets the score (the bid price) when it loads; the pool ranks
 * ready units by score. A shown unit's bid is spent.
 */
public abstract class AdRequest extends FullscreenBidUnit {
    private final String name;
    private String key;
    private double score;
    private BannerListener<AdRequest> loadListener;

    public AdRequest(Context context, String name, String placementId) {
        super(context, placementId);
        this.name = name;
        this.key = placementId;
    }

    /** Units of this family show by overriding {@link #show}. */
    @Override
    public abstract void show(Activity activity, String placement);

    @Override
    public void showAd(Activity activity, String placement) {
        show(activity, placement);
    }

    public String getName() {
        return name;
    }

    public void setPlacementKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    /** The bid of the loaded ad. */
    public void setPrice(double score) {
        this.score = score;
    }

    public double getScore() {
        return score;
    }

    @Override
    public double getPrice() {
        return score;
    }

    /** The ad was shown: its bid is spent. */
    public void markShown() {
        score = 0;
    }

    public void onImpression() {
        markShown();
    }

    public void setLoadListener(BannerListener<AdRequest> listener) {
        this.loadListener = listener;
    }

    public BannerListener<AdRequest> getLoadListener() {
        return loadListener;
    }
}
