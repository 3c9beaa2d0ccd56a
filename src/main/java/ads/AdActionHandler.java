/*
 * Config arrives in two steps: configure reads the app id, and applyConfig builds FallbackItem
 * units from a JSON array using that id, so configure has to run first or the units get a null id.
 * Loading goes batch by batch: loadNext starts up to batchSize units, and ActionLoadCallback
 * reports each outcome through onItemFinished, which starts the next batch once the count of
 * outcomes reaches batchStart while fewer than maxReady units are ready. showAd takes the head of
 * readyItems, which sorting keeps as the highest price.
 */
package ads;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import ads.core2.AdItemListener;
import app.codec2.XorDecoder;
import base.BannerListener;
import com.britelix.inmobi.common.log.AppContextHolder;
import fallback.FallbackItem;
import model.PriceItem;

/**
 * Prefetcher of the app-open units listed in the config: loads them in batches of three and
 * keeps the three best-priced loaded ones; {@link #showAd} shows the best.
 */
public class AdActionHandler {

    /**
     * Created lazily by getInstance on its first call.
     */
    private static AdActionHandler instance;

    private String appId = null;
    /**
     * Units from the last applyConfig, in config order; loadNext walks it by index.
     */
    private final List<PriceItem> pendingItems = new ArrayList<>();
    /**
     * Loaded units sorted by price from highest down and capped at maxReady; package-private so
     * that ActionLoadCallback can replace it.
     */
    List<PriceItem> readyItems = new ArrayList<>();
    /**
     * End index of the units handed to load so far: with five units it is 3 after the first batch
     * and 5 after the second.
     */
    private int batchStart = 0;
    /**
     * Outcomes, loaded or failed, counted since resetState.
     */
    private int loadedCount = 0;
    final int batchSize = 3, maxReady = 3;
    private final AdItemListener itemListener = new ForwardingWaterfallListener(this);
    private final BannerListener<PriceItem> loadCallback = new ActionLoadCallback(this);
    AdItemListener listener;

    public static AdActionHandler getInstance() {
        if (instance == null) {
            instance = new AdActionHandler();
        }
        return instance;
    }

    public void configure(Map<String, String> config) {
        if (config == null) return;
        // A null map leaves appId unchanged; a map without the key sets it to null.
        appId = config.get(XorDecoder.decodeString(new byte[]{}, ""));
    }

    public void applyConfig(JSONArray items) {
        try {
            // Units from an earlier call are dropped before the new list is built, but readyItems
            // keeps what it holds.
            pendingItems.clear();
            for (int i = 0; i < items.length(); i++) {
                JSONObject entry = items.optJSONObject(i);
                String slotId = entry.optString(XorDecoder.decodeString(new byte[]{}, ""));
                String sdkType = entry.optString(XorDecoder.decodeString(new byte[]{}, ""));
                // Only entries whose type equals the decoded constant become units; all other
                // entries are skipped.
                if (XorDecoder.decodeString(new byte[]{}, "").equals(sdkType)) {
                    PriceItem item = new FallbackItem(AppContextHolder.getAppContext(), sdkType, appId, slotId);
                    item.setLoadCallback(loadCallback);
                    item.setEventListener(itemListener);
                    pendingItems.add(item);
                }
            }
            // The counters restart at zero so that the first batch starts at index 0 of the new
            // list.
            resetState();
            loadNext();
        } catch (Exception e) {
            // Any exception stops the build before resetState and loadNext run, so no batch is
            // started; units added before it stay in pendingItems.
            e.printStackTrace();
        }
    }

    final void onItemFinished() {
        loadedCount++;
        // With five units, the first batch sets batchStart to 3, and the third outcome makes
        // loadedCount 3, so units 3 and 4 start if fewer than three are ready; once three are
        // ready, no further batch starts.
        if (loadedCount == batchStart && readyItems.size() < maxReady) {
            loadNext();
        }
    }

    final void sortItems(List<PriceItem> items) {
        // Comparing b's price to a's sorts from highest down, so index 0 is the best.
        Collections.sort(items, (a, b) -> Double.compare(b.getPrice(), a.getPrice()));
    }

    final void resetState() {
        batchStart = 0;
        loadedCount = 0;
    }

    // Starts loading the next batch of pending units.
    final void loadNext() {
        // Clamped to the list size, so the last batch may be shorter and an empty list starts
        // nothing.
        int end = Math.min(batchStart + batchSize, pendingItems.size());
        for (int i = batchStart; i < end; i++) {
            PriceItem item = pendingItems.get(i);
            // Units that are already loaded are not loaded again.
            if (!item.isLoaded()) item.load();
        }
        batchStart = end;
    }

    public boolean isAvailable() {
        // True once the config has produced any unit, even if none has loaded.
        return pendingItems.size() > 0;
    }

    public boolean isReady() {
        return readyItems.size() > 0;
    }

    public double getPrice() {
        // Returns 0.0 when nothing is ready.
        return readyItems.size() > 0 ? readyItems.get(0).getPrice() : 0.0;
    }

    public void showAd(Activity activity, String tag) {
        if (readyItems.size() > 0) {
            // The shown unit is removed, so each ready unit is shown at most once; with none
            // ready, the call does nothing.
            readyItems.remove(0).show(activity, tag);
        }
    }

    public void setListener(AdItemListener listener) {
        this.listener = listener;
    }
}
