package model;

import android.content.Context;

import ads.core2.AdItem;
import base.BannerListener;

/** A pooled unit that reports its loads to the pool, which ranks loaded units by price. */
public abstract class PriceItem extends AdItem {
    private BannerListener<PriceItem> loadCallback;

    public PriceItem(Context context, String adUnit) {
        super(context, adUnit);
    }

    public String getLabel() {
        return getAdUnit();
    }

    public String getId() {
        return getUnitId();
    }

    public void setLoadCallback(BannerListener<PriceItem> callback) {
        this.loadCallback = callback;
    }

    public BannerListener<PriceItem> getLoadCallback() {
        return loadCallback;
    }
}
