/*
 * Keeps a shared queue of reward offers built from a JSON array and loads them in batches of
 * three, highest reward first. loadOffers turns entries into ads wired to two helper listeners,
 * sorts them and starts the first batch. OfferCollector reports each finished load through
 * onOfferFinished, which starts the next batch while fewer than maxReady offers are ready. Ready
 * offers stay sorted and capped, so getTopPrice and showTop deal with the best one. configure must
 * supply the placement id before loadOffers, since each ad is built with it.
 */
package ads;

import android.app.Activity;

import com.britelix.inmobi.common.log.AppContextHolder;
import base.BaseAd;
import base.OfferListener;
import app.codec2.XorDecoder;
import ads.core2.FullscreenBidUnit;
import ads.core2.AdEventListener;
import app.ads.reward.BigoRewardAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OfferPrefetcher {

    private final String logTag = XorDecoder.decodeString(new byte[]{}, "");
    /**
     * Built once under a class lock in getInstance; the second null check stops a thread that
     * waited on the lock from creating another.
     */
    private static OfferPrefetcher instance;

    /**
     * Set by configure and passed to every ad loadOffers builds; null if configure has not run.
     */
    private String placementId = null;


    /**
     * Per-ad event forwarder, shared by every ad in the queue.
     */
    private AdEventListener itemListener = null;

    /**
     * Set by setListener; package access lets other classes in this package read it.
     */
    AdEventListener listener;

    /**
     * All parsed offers in reward order; batches address it by index starting at batchStart.
     */
    private List<BaseAd>
            pendingOffers = new ArrayList<>();

    /**
     * Loaded offers, best first and at most maxReady long; OfferCollector swaps in a new list when
     * trimming, so a reference held elsewhere can go stale.
     */
    List<BaseAd>
            readyOffers = new ArrayList<>();

    /**
     * Index where the next batch starts; after a batch it also equals the number of loads started
     * in this pass, which onOfferFinished compares against.
     */
    private int batchStart = 0;
    final int
            batchSize = 3, maxReady = 3;
    /**
     * Finished loads, success or error, since the last reset.
     */
    private int loadedCount = 0;

    private OfferPrefetcher() {
        itemListener = new OfferEventForwarder(this);
        offerListener = new OfferCollector(this);
    }

    /**
     * Called once per finished load. Example with seven pending offers: the first batch sets
     * batchStart to 3, and the third finish makes loadedCount 3, so if fewer than three offers are
     * ready the next batch loads items 3 to 5.
     */
    final void onOfferFinished() {
        loadedCount++;
        if (loadedCount == batchStart)
            if (readyOffers.size() < maxReady)
                prefetchBatch();
    }

    public static OfferPrefetcher getInstance() {
        if (instance == null) synchronized (OfferPrefetcher.class) {
            if (instance == null)
                instance = new OfferPrefetcher();
        }
        return instance;
    }

    private OfferListener offerListener;

    /**
     * Sets both counters back to zero; used when a new list arrives and after the final batch.
     */
    final void resetBatch() {
        batchStart = 0;
        loadedCount = 0;
    }

    /**
     * A null or empty list is left alone.
     */
    final void sortOffers(final List<BaseAd> offers) {
        if (offers != null && offers.size() > 0)
            Collections.sort(offers, new OfferComparator(this));
    }

    /**
     * The head has the highest reward because the list is re-sorted on every insert; returns 0.0
     * when nothing is ready.
     */
    public double getTopPrice() {
        if (readyOffers != null && readyOffers.size() > 0) return readyOffers.get(0).getReward();
        else return 0.0;
    }

    /**
     * Shows the best offer and then drops it; nothing happens when the list is empty, and no new
     * batch is started here.
     */
    public void showTop(final Activity act, final String tag) {
        if (readyOffers.size() > 0) {
            FullscreenBidUnit top = readyOffers.get(0);
            top.show(act, tag);
            readyOffers.remove(top);
        }
    }

    /**
     * A null map is ignored and keeps the earlier placement id; a map without the key sets it to
     * null.
     */
    public void configure(final Map<String, String> config) {
        if (config == null) return;
        placementId = config.get(XorDecoder.decodeString(new byte[]{}, ""));
    }

    // Starts loading the next batch of pending offers; the last batch resets the position.
    public void prefetchBatch() {

        if (pendingOffers != null && pendingOffers.size() > 0) {

            // Example with n = 7 and batchSize 3: start 0 loads items 0 to 2 and moves to 3; start
            // 3 loads 3 to 5 and moves to 6; start 6 sees 7 is not above 9, loads item 6 and
            // resets.
            int n = pendingOffers.size();
            int nextBatch = batchStart + batchSize;

            if (n > nextBatch) {
                for (int i = batchStart; i < nextBatch; i++) {
                    BaseAd next = pendingOffers.get(i);
                    // Offers that are already loaded are skipped, so a repeated call does not
                    // reload them.
                    if (!next.isReady()) next.load();
                }

                batchStart = nextBatch;
            } else {
                for (int i = batchStart; i < n; i++) {
                    BaseAd next = pendingOffers.get(i);
                    if (!next.isReady()) next.load();
                }
                // Resetting here sends the next call back to the start of the list.
                resetBatch();
            }

        }
    }

    public boolean hasReady() {
        return readyOffers.size() > 0;
    }

    public boolean hasPending() {
        return pendingOffers.size() > 0;
    }

    /**
     * Each entry becomes an ad only when its source key matches the one supported value.
     */
    public void loadOffers(final JSONArray offers) {
        XorDecoder.decodeString(new byte[]{}, "");

        try {

            // Cleared and reset before reading, so a null array, which throws on length and is
            // caught below, still leaves an empty queue.
            pendingOffers.clear();
            resetBatch();
            for (int i = 0; i < offers.length(); i++) {

                // Per-entry try: a non-object entry, a non-string field or an amount that does not
                // parse skips only that entry.
                try {
                    JSONObject offer = offers.optJSONObject(i);
                    String bid = (String) offer.opt(XorDecoder.decodeString(new byte[]{}, ""));
                    Object amountObj = offer.opt(XorDecoder.decodeString(new byte[]{}, ""));
                    double amount = 0.0;
                    // Reading the amount through toString accepts both numbers and numeric
                    // strings; a missing amount stays 0.0.
                    if (amountObj != null) amount = Double.parseDouble(amountObj.toString());
                    String sourceKey = (String) offer.opt(XorDecoder.decodeString(new byte[]{}, ""));
                    BaseAd offerAd = null;
                    if (XorDecoder.decodeString(new byte[]{}, "").equals(sourceKey))
                        offerAd = new BigoRewardAd(AppContextHolder.getAppContext(), sourceKey, placementId, bid, amount);
                    // Entries with any other source key produce no ad and are dropped.
                    if (offerAd != null) {
                        offerAd.setEventListener(itemListener);
                        offerAd.setOfferListener(offerListener);
                        pendingOffers.add(offerAd);
                    }
                    String str = XorDecoder.decodeString(new byte[]{}, "") + sourceKey + XorDecoder.decodeString(new byte[]{}, "") + bid + XorDecoder.decodeString(new byte[]{}, "") + amount;
                } catch (Exception x) {
                    x.printStackTrace();
                }

            }
            // Sorting before the first batch makes the highest rewards load first.
            sortOffers(pendingOffers);
            prefetchBatch();
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    public void setListener(final AdEventListener listener) {
        this.listener = listener;
    }

}
