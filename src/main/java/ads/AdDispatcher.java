/*
 * Keeps one shared set of price-ranked ad items and shows the best one on request. applyConfig
 * reads two ids from a parameter map and creates a pending FallbackItem wired to ItemLoadCallback
 * and ForwardingListener. When that item finishes loading, the callback stores it in itemsById and
 * in the price-descending sortedItems list. showNext displays the head of that list and drops it
 * from both collections. reportPrice and reportPriceWithIndex pass win or loss results to the head
 * item after mapping the type string through normalizeType.
 */
package ads;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.britelix.inmobi.common.log.AppContextHolder;
import ads.core2.AdItemListener;
import fallback.FallbackItem;
import base.BannerListener;
import model.PriceItem;
import app.codec2.XorDecoder;

/**
 * 广告分发器 — 单例
 *
 * 管理 {@link FallbackItem} 广告项的加载与展示，
 * 已加载的广告项按价格降序排列后依次展示。
 */
public class AdDispatcher {

    /**
     * Lazily created by getInstance; all callers share this one dispatcher and its collections.
     */
    private static AdDispatcher instance = null;
    private String appId = null;
    private String slotId = null;
    /**
     * Items created by applyConfig; they stay here after loading, so hasPending and hasReadyFor
     * look at this list, not at sortedItems.
     */
    private List<PriceItem> pendingItems = null;
    private final AdItemListener forwarder;
    private BannerListener loadCallback = null;
    /**
     * Loaded items keyed by getId(); a second load with the same id replaces the first entry
     * rather than adding a duplicate.
     */
    Map<String, PriceItem> itemsById = null;
    /**
     * Same items as itemsById, ordered with the highest price first; index 0 is the item that
     * showNext displays and the report methods notify.
     */
    List<PriceItem> sortedItems = null;
    /**
     * External listener read by ForwardingListener at each event; while it is null, events are not
     * relayed.
     */
    AdItemListener listener;

    private final String logTag = XorDecoder.decodeString(new byte[]{}, "");

    /**
     * The collections are created before the two listeners, so callbacks arriving through them
     * find non-null lists.
     */
    private AdDispatcher() {
        pendingItems = new ArrayList<>();
        itemsById = new HashMap<>();
        sortedItems = new ArrayList<>();
        forwarder = new ForwardingListener(this);
        loadCallback = new ItemLoadCallback(this);
    }

    /**
     * Not synchronized: the first call creates the instance and every later call returns it.
     */
    public static AdDispatcher getInstance() {
        if (instance == null) {
            instance = new AdDispatcher();
        }
        return instance;
    }

    /**
     * 将广告类型字符串标准化为内部常量。
     */
    private String normalizeType(String adType) {
        // A null adType throws here; matching is case-insensitive because only the lowercased form
        // is compared.
        String lower = adType.toLowerCase();
        // Checks run top to bottom and the first match wins, so if two groups share a value, the
        // earlier group's result is returned.
        if (lower.equals(XorDecoder.decodeString(new byte[]{}, ""))) {
            return XorDecoder.decodeString(new byte[]{}, "");
        }
        if (lower.equals(XorDecoder.decodeString(new byte[]{}, ""))
                || lower.equals(XorDecoder.decodeString(new byte[]{}, ""))
                || lower.equals(XorDecoder.decodeString(new byte[]{}, ""))) {
            return XorDecoder.decodeString(new byte[]{}, "");
        }
        if (lower.equals(XorDecoder.decodeString(new byte[]{}, ""))) {
            return XorDecoder.decodeString(new byte[]{}, "");
        }
        if (lower.equals(XorDecoder.decodeString(new byte[]{}, ""))) {
            return XorDecoder.decodeString(new byte[]{}, "");
        }
        if (lower.equals(XorDecoder.decodeString(new byte[]{}, ""))
                || lower.equals(XorDecoder.decodeString(new byte[]{}, ""))
                || lower.equals(XorDecoder.decodeString(new byte[]{}, ""))) {
            return XorDecoder.decodeString(new byte[]{}, "");
        }
        if (lower.equals(XorDecoder.decodeString(new byte[]{}, ""))) {
            return XorDecoder.decodeString(new byte[]{}, "");
        }
        if (lower.equals(XorDecoder.decodeString(new byte[]{}, ""))) {
            return XorDecoder.decodeString(new byte[]{}, "");
        }
        if (lower.equals(XorDecoder.decodeString(new byte[]{}, ""))) {
            return XorDecoder.decodeString(new byte[]{}, "");
        }
        if (lower.equals(XorDecoder.decodeString(new byte[]{}, ""))) {
            return XorDecoder.decodeString(new byte[]{}, "");
        }
        if (lower.equals(XorDecoder.decodeString(new byte[]{}, ""))) {
            return XorDecoder.decodeString(new byte[]{}, "");
        }
        if (lower.equals(XorDecoder.decodeString(new byte[]{}, ""))) {
            return XorDecoder.decodeString(new byte[]{}, "");
        }
        if (lower.equals(XorDecoder.decodeString(new byte[]{}, ""))) {
            return XorDecoder.decodeString(new byte[]{}, "");
        }
        if (lower.equals(XorDecoder.decodeString(new byte[]{}, ""))) {
            return XorDecoder.decodeString(new byte[]{}, "");
        }
        if (lower.equals(XorDecoder.decodeString(new byte[]{}, ""))) {
            return XorDecoder.decodeString(new byte[]{}, "");
        }
        if (lower.equals(XorDecoder.decodeString(new byte[]{}, ""))) {
            return XorDecoder.decodeString(new byte[]{}, "");
        }
        if (lower.equals(XorDecoder.decodeString(new byte[]{}, ""))) {
            return XorDecoder.decodeString(new byte[]{}, "");
        }
        if (lower.equals(XorDecoder.decodeString(new byte[]{}, ""))) {
            return XorDecoder.decodeString(new byte[]{}, "");
        }
        if (lower.equals(XorDecoder.decodeString(new byte[]{}, ""))) {
            return XorDecoder.decodeString(new byte[]{}, "");
        }
        if (lower.equals(XorDecoder.decodeString(new byte[]{}, ""))) {
            return XorDecoder.decodeString(new byte[]{}, "");
        }
        if (lower.equals(XorDecoder.decodeString(new byte[]{}, ""))) {
            return XorDecoder.decodeString(new byte[]{}, "");
        }
        if (lower.equals(XorDecoder.decodeString(new byte[]{}, ""))) {
            return XorDecoder.decodeString(new byte[]{}, "");
        }
        if (lower.equals(XorDecoder.decodeString(new byte[]{}, ""))) {
            return XorDecoder.decodeString(new byte[]{}, "");
        }
        if (lower.equals(XorDecoder.decodeString(new byte[]{}, ""))
                || lower.equals(XorDecoder.decodeString(new byte[]{}, ""))) {
            return XorDecoder.decodeString(new byte[]{}, "");
        }
        if (lower.equals(XorDecoder.decodeString(new byte[]{}, ""))) {
            return XorDecoder.decodeString(new byte[]{}, "");
        }
        if (lower.equals(XorDecoder.decodeString(new byte[]{}, ""))) {
            return XorDecoder.decodeString(new byte[]{}, "");
        }
        if (lower.equals(XorDecoder.decodeString(new byte[]{}, ""))) {
            return XorDecoder.decodeString(new byte[]{}, "");
        }
        if (lower.equals(XorDecoder.decodeString(new byte[]{}, ""))
                || lower.equals(XorDecoder.decodeString(new byte[]{}, ""))) {
            return XorDecoder.decodeString(new byte[]{}, "");
        }
        if (lower.equals(XorDecoder.decodeString(new byte[]{}, ""))) {
            return XorDecoder.decodeString(new byte[]{}, "");
        }
        if (lower.equals(XorDecoder.decodeString(new byte[]{}, ""))) {
            return XorDecoder.decodeString(new byte[]{}, "");
        }

        // No group matched: an error is logged under logTag and the caller gets its own string
        // back unchanged, not the lowercased form.
        String logMsg = XorDecoder.decodeString(new byte[]{}, "") + adType;
        Log.e(logTag, logMsg);
        return adType;
    }

    /**
     * 按价格降序重新排序已加载广告。
     */
    final synchronized void sortByPrice() {
        // With an empty map the old sortedItems content is left as it is rather than cleared.
        if (itemsById != null && itemsById.size() > 0) {
            // Rebuilding from the map values each time keeps sortedItems free of duplicates and in
            // step with itemsById.
            sortedItems.clear();
            Collection<PriceItem> values = itemsById.values();
            sortedItems.addAll(values);
            // The comparator returns a positive value when the second item is pricier, e.g. prices
            // 1.5 and 2.0 give 2.0 - 1.5 = 0.5 and place 2.0 first.
            Collections.sort(sortedItems, new PriceDescendingComparator(this));
        }
    }

    public boolean hasPending() {
        return pendingItems.size() > 0;
    }

    /**
     * Scans every entry rather than relying on the sort order; for prices [2.0, 1.5] it returns
     * 2.0, and it returns 0.0 when no item is loaded.
     */
    public double getMaxPrice() {
        if (sortedItems != null && sortedItems.size() > 0) {
            double maxPrice = sortedItems.get(0).getPrice();
            if (sortedItems.size() > 1) {
                for (PriceItem item : sortedItems) {
                    if (maxPrice < item.getPrice()) {
                        maxPrice = item.getPrice();
                    }
                }
            }
            return maxPrice;
        }
        return 0.0;
    }

    /**
     * 在指定 Activity 上展示排序列表中的第一个广告并将其移除。
     */
    public void showNext(Activity activity, String itemId) {
        if (sortedItems != null && sortedItems.size() > 0) {
            // The head is shown before it is removed, so it is still at index 0 while show runs.
            sortedItems.get(0).show(activity, itemId);
            // Removing it from both collections keeps itemsById and sortedItems in step; the next
            // highest-priced item becomes the new head.
            itemsById.remove(sortedItems.remove(0).getId());
        }
    }

    public void reportPrice(double adRevenue, String extra) {
        // Acts only when the head is a FallbackItem; with an empty list or another head type this
        // call does nothing.
        if (sortedItems != null && sortedItems.size() > 0 && (sortedItems.get(0) instanceof FallbackItem)) {
            ((FallbackItem) sortedItems.get(0)).notifyWin(adRevenue, normalizeType(extra));
        }
    }

    /**
     * 清空现有广告项，并根据参数创建新的待加载广告项。
     */
    public void applyConfig(Map<String, String> params) {
        // A null map leaves all current items in place; any non-null map, even one without the
        // keys, drops every existing item first.
        if (params != null) {
            pendingItems.clear();
            itemsById.clear();
            sortedItems.clear();

            String appIdKey = XorDecoder.decodeString(new byte[]{}, "");
            String slotIdKey = XorDecoder.decodeString(new byte[]{}, "");
            appId = params.get(appIdKey);
            slotId = params.get(slotIdKey);

            // Both ids must be non-empty; otherwise the dispatcher ends up with no items at all.
            if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(slotId)) {
                PriceItem item = new FallbackItem(
                        AppContextHolder.getAppContext(),
                        XorDecoder.decodeString(new byte[]{}, ""),
                        appId, slotId);
                // The load callback moves this item into itemsById and sortedItems once it loads;
                // the forwarder relays its events to listener.
                item.setLoadCallback(loadCallback);
                item.setEventListener(forwarder);
                pendingItems.add(item);
            }
        }
    }

    /**
     * Returns true at the first pending item that reports isLoaded, and false when nothing is
     * pending; the result comes from the pending items' loaded state.
     */
    public boolean hasReadyFor(String itemId) {
        if (pendingItems == null || pendingItems.size() <= 0) {
            return false;
        }

        boolean hasReady = false;
        for (int i = 0; i < pendingItems.size(); i++) {
            PriceItem item = pendingItems.get(i);
            hasReady = item.isLoaded();
            if (hasReady) {
                break;
            }
        }
        return hasReady;
    }

    /**
     * 是否有已加载、可展示的广告项。
     */
    public boolean hasReady() {
        // True only after ItemLoadCallback has added at least one item that showNext has not yet
        // consumed.
        return sortedItems.size() > 0;
    }

    public void setListener(AdItemListener listener) {
        this.listener = listener;
    }

    public void reportPriceWithIndex(double adRevenue, String extra, int index) {
        // Same head check as reportPrice, but it calls notifyLoss and passes index through
        // unchanged.
        if (sortedItems != null && sortedItems.size() > 0 && (sortedItems.get(0) instanceof FallbackItem)) {
            ((FallbackItem) sortedItems.get(0)).notifyLoss(adRevenue, normalizeType(extra), index);
        }
    }
}
