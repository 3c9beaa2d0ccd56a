/*
 * Abstract base for a queued offer that holds its context, name and fixed price, plus two listener
 * slots that other code sets and reads through the accessors. Subclasses supply loading, the
 * loaded check and presentation.
 */
package model;

import android.content.Context;

import ads.core2.ItemLoadListener;

/** An offer of a queue, bid at a fixed price; {@link #prepareAd()} presents it. */
public abstract class QueuedItem {
    protected final Context context;
    private final String name;
    private final double price;
    /**
     * Starts null and changes only through setItemListener, so readers must check for null.
     */
    private ItemListener itemListener;
    /**
     * Also starts null until setLoadListener is called; it is separate from itemListener, and
     * either may be set alone.
     */
    private ItemLoadListener loadListener;

    public QueuedItem(Context context, String name, double price) {
        this.context = context;
        this.name = name;
        this.price = price;
    }

    public abstract boolean isLoaded();

    public abstract void load();

    /** Presents the ad. */
    public abstract void prepareAd();

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public void setItemListener(ItemListener listener) {
        this.itemListener = listener;
    }

    public ItemListener getItemListener() {
        return itemListener;
    }

    public void setLoadListener(ItemLoadListener listener) {
        this.loadListener = listener;
    }

    public ItemLoadListener getLoadListener() {
        return loadListener;
    }
}
