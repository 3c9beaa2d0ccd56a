/*
 * Loads ranked ad offers in groups of up to three and keeps a list of ready items for display.
 * loadItems builds NetworkItems from a JSON array, using the placementId and container set earlier
 * by applyConfig and setContainer. It sorts them with PriceComparator and starts the first batch.
 * currentBatchEnd marks how far into queuedItems loads have been started and loadedCount how many
 * have finished; onLoadFinished and hasReadyItems compare the two to start the next batch or
 * reset. getTopPrice and popReadyItem work on the head of readyItems.
 */
package ads;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.britelix.inmobi.common.log.AppContextHolder;
import ads.core2.AdListener;
import ads.core2.ItemLoadListener;
import model.ItemListener;
import model.QueuedItem;
import network.NetworkItem;
import app.codec2.XorDecoder;

/**
 * 广告加载队列（单例）
 *
 * 排序后按批次加载 {@link QueuedItem}，每批最多 {@link #BATCH_SIZE} 条。
 *
 * 核心机制：
 * - 加载队列：{@link #queuedItems}
 * - 就绪队列：{@link #readyItems}
 * - 当前批次结束位置：{@link #currentBatchEnd}
 *
 * 批次推进：当前批次全部加载结束 → {@link #onLoadFinished} 重置或加载下一批
 */
public class AdLoadQueue {

    private static final String queryKey = XorDecoder.decodeString(new byte[]{}, "");

    private static AdLoadQueue instance = null;
    private final Object lock = new Object();

    /**
     * Items waiting to be shown; its size is checked against BATCH_SIZE before another batch is
     * started.
     */
    List<QueuedItem> readyItems;
    private List<QueuedItem> queuedItems;
    private String placementId = null;
    private final int BATCH_SIZE = 3;
    final int MAX_READY = 3;
    /**
     * Number of finished loads in the current round; a batch is complete when it equals
     * currentBatchEnd.
     */
    private int loadedCount = 0;
    /**
     * Index just past the last queued item whose load has been started.
     */
    private int currentBatchEnd = 0;

    private final ItemListener itemListener;
    private ItemLoadListener loadListener;
    private ViewGroup container = null;
    AdListener listener;

    private AdLoadQueue() {
        queuedItems = new ArrayList<>();
        readyItems = new ArrayList<>();
        itemListener = new QueuedItemCollector(this);
        loadListener = new FullscreenAdListener(this);
    }

    /**
     * 记录一次加载结束；当前批次全部结束时重置批次或加载下一批。
     */
    final void onLoadFinished() {
        // Example with five queued items: the first batch sets currentBatchEnd to 3. On the third
        // finish loadedCount is 3 and the queue size 5 differs, so loadNextBatch starts items 3
        // and 4 and raises the end to 5. Two more finishes reach 5 and resetBatch runs.
        loadedCount++;
        if (loadedCount == currentBatchEnd) {
            if (queuedItems.size() == currentBatchEnd) {
                // Every queued item has had its load started, so the counters go back to zero for
                // a later round.
                resetBatch();
            } else if (readyItems.size() < BATCH_SIZE) {
                loadNextBatch();
            }
        }
    }

    public static AdLoadQueue getInstance() {
        if (instance == null) {
            // Double-checked locking on the class, so only one instance is created even if threads
            // race.
            synchronized (AdLoadQueue.class) {
                if (instance == null) {
                    instance = new AdLoadQueue();
                }
            }
        }
        return instance;
    }

    /**
     * 重置批次计数器。
     */
    final void resetBatch() {
        currentBatchEnd = 0;
        loadedCount = 0;
    }

    /**
     * 使用 {@link PriceComparator} 对广告项排序。
     */
    final void sortItems(List<QueuedItem> items) {
        if (items != null && items.size() > 0) {
            Collections.sort(items, new PriceComparator(this));
        }
    }

    /**
     * Reads index 0 without sorting; returns 0.0 when nothing is ready.
     */
    public double getTopPrice() {
        if (readyItems != null && readyItems.size() > 0) {
            return readyItems.get(0).getPrice();
        }
        return 0.0;
    }

    public void popReadyItem() {
        if (readyItems.size() > 0) {
            QueuedItem item = readyItems.get(0);
            // prepareAd is called before the item leaves the list.
            item.prepareAd();
            readyItems.remove(item);
        }
    }

    public void applyConfig(Map<String, String> params) {
        if (params != null) {
            // Must run before loadItems, because each NetworkItem receives placementId when it is
            // created.
            placementId = params.get(XorDecoder.decodeString(new byte[]{}, ""));
        }
    }

    /**
     * 加载下一批广告项。
     */
    public void loadNextBatch() {
        if (queuedItems != null && queuedItems.size() > 0) {
            int totalSize = queuedItems.size();
            int batchStart = currentBatchEnd;

            // Strictly greater: with six items and start 3 the test 6 > 6 fails, so the remaining
            // three go through the second branch.
            if (totalSize > batchStart + BATCH_SIZE) {
                // Enough items for a full batch
                int batchEnd = batchStart + BATCH_SIZE;
                for (int i = batchStart; i < batchEnd; i++) {
                    if (!queuedItems.get(i).isLoaded()) {
                        queuedItems.get(i).load();
                    }
                }
                // The end advances by the full batch size even for items skipped as already
                // loaded.
                currentBatchEnd = batchEnd;
            } else {
                // Load remaining items
                for (int i = batchStart; i < totalSize; i++) {
                    QueuedItem item = queuedItems.get(i);
                    if (!item.isLoaded()) {
                        item.load();
                        // Here the end advances only for items actually loaded, so already-loaded
                        // items do not count toward the batch.
                        currentBatchEnd++;
                    }
                }
            }
        }
    }

    public boolean hasReadyItems() {
        synchronized (lock) {
            // After resetBatch both counters are zero, so this condition holds and loading
            // restarts from index 0, skipping items that already report loaded.
            if (loadedCount == currentBatchEnd) {
                if (queuedItems.size() > currentBatchEnd && readyItems.size() < BATCH_SIZE) {
                    loadNextBatch();
                } else {
                    resetBatch();
                }
            }
        }
        // Read outside the lock; reflects the list after any batch started above.
        return readyItems.size() > 0;
    }

    /**
     * 是否有排队的广告项。
     */
    public boolean hasQueuedItems() {
        return queuedItems.size() > 0;
    }

    /**
     * 从 JSON 数组创建广告项，排序后开始加载。
     */
    public void loadItems(JSONArray items) {
        XorDecoder.decodeString(new byte[]{}, "");
        try {
            // readyItems is not cleared here, so items already ready stay available after a new
            // list arrives.
            queuedItems.clear();
            resetBatch();

            for (int idx = 0; idx < items.length(); idx++) {
                try {
                    JSONObject entry = items.optJSONObject(idx);
                    String offerId = (String) entry.opt(XorDecoder.decodeString(new byte[]{}, ""));
                    Object priceObj = entry.opt(XorDecoder.decodeString(new byte[]{}, ""));
                    double price = 0.0;
                    // A missing price stays at 0.0; a value whose text does not parse throws, and
                    // only this entry is skipped.
                    if (priceObj != null) {
                        price = Double.parseDouble(priceObj.toString());
                    }
                    String sdkType = (String) entry.opt(XorDecoder.decodeString(new byte[]{}, ""));
                    QueuedItem item = null;
                    // Only one SDK type is supported
                    if (XorDecoder.decodeString(new byte[]{}, "").equals(sdkType)) {
                        item = new NetworkItem(AppContextHolder.getAppContext(), sdkType, placementId, offerId, price, container);
                    }
                    if (item != null) {
                        item.setItemListener(itemListener);
                        item.setLoadListener(loadListener);
                        queuedItems.add(item);
                    }

                    String logMsg = XorDecoder.decodeString(new byte[]{}, "") + sdkType
                            + XorDecoder.decodeString(new byte[]{}, "") + offerId
                            + XorDecoder.decodeString(new byte[]{}, "") + price;
                } catch (Exception e) {
                    // Per-entry catch: a null entry or a non-string field fails just that entry
                    // while the rest are still read.
                    e.printStackTrace();
                }
            }

            // Sorting happens before loading, so the first batch holds the items PriceComparator
            // ranks first.
            sortItems(queuedItems);
            loadNextBatch();
        } catch (Exception e) {
            // Catches failures of the whole call, such as a null array, after the queue was
            // cleared and the counters reset.
            e.printStackTrace();
        }
    }

    /**
     * Only the container is kept; it must be set before loadItems to reach the created items.
     */
    public void setContainer(Activity act, ViewGroup container) {
        this.container = container;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }
}
