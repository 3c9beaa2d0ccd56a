/*
 * Exercises the ad pools: a rewarded wrapper that shows a loaded banner unit, and an interstitial
 * that picks the highest-priced unit across two pools and then sends win and loss notices. It also
 * covers the load queue's sort-and-keep-three rule and the offer prefetcher's restart on a new
 * offer list. Tests register fills on the static fake networks before start() so the first loads
 * find them. The tests advance the main looper through idle(), since loads and shows finish only
 * as posted tasks run.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.britelix.inmobi.game.GameActivity;
import com.britelix.inmobi.sdk.ads.AppState;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ads.core2.FullscreenBidUnit;
import ads.core2.AdEventListener;
import ads.core2.AdListener;
import ads.core2.BaseRewardAd;
import app.ads.BestPriceInterstitialAd;
import app.ads.NotifyAd;
import app.ads.reward.BigoRewardAd;
import base.BaseAd;
import banner.BannerLoader;
import fallback.FallbackItem;
import model.QueuedItem;
import network.NetworkItem;

@RunWith(RobolectricTestRunner.class)
public class PoolsTest {

    /**
     * Advances the main looper's clock by whole seconds and runs every task due by then. Tests use
     * it wherever a load or show must finish.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Starts the ad stack on the app's settings; every settings key is hidden, so one value serves all. */
    private static Activity start(String value) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        meta.putString("", value);
        // The Bundle goes into the package's applicationInfo before the activity is built and
        // before init, so meta-data read during either step sees the value.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        Activity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // init runs after activity setup, which places the manager's start after the game activity
        // exists.
        ads.core.AdManager.getInstance().init(app);
        return activity;
    }

    @Test
    public void rewardedPickShowsTheLoadedBannerUnitAndReportsItsEvents() {
        // The banner fill is registered before start, so the pool's first load finds a 1.5-priced
        // unit.
        BannerLoader.fill("rw", 1.5);
        start("rw");
        NotifyAd rewarded = new NotifyAd(RuntimeEnvironment.getApplication(), "rewarded");
        List<String> seen = new ArrayList<>();
        rewarded.setListener(new AdListener() {
            @Override public void onAdLoaded(BaseRewardAd ad) { seen.add("loaded"); }
            @Override public void onAdFailed(BaseRewardAd ad) { seen.add("failed"); }
            @Override public void onAdClosed(BaseRewardAd ad) { seen.add("closed"); }
            @Override public void onAdClicked(BaseRewardAd ad) { seen.add("clicked"); }
        });
        // Nothing is available until the looper has run the load.
        assertFalse(rewarded.isAdAvailable());
        idle(1);

        assertTrue(rewarded.isAdAvailable());
        // The expected reward amount is the fill price of 1.5.
        assertEquals(1.5, rewarded.getRewardAmount(), 0);
        // Within one second the show completes and a close is reported. Afterwards the banner
        // manager's map is empty, so the shown unit has left it.
        rewarded.prepareAd();
        idle(1);
        assertTrue(seen.toString(), seen.contains("closed"));
        assertEquals(0, BannerManager.getInstance().bannersByKey.size());
    }

    @Test
    public void interstitialPickShowsTheBestPricedUnitAcrossPoolsAndSendsWinAndLoss() {
        FallbackItem.fill("in", 2.0);
        // The interstitial fill at 2.0 exists before start. The second fill, at 5.0, comes after
        // the interstitial and its listener are set up.
        Activity activity = start("in");
        BestPriceInterstitialAd interstitial = new BestPriceInterstitialAd(RuntimeEnvironment.getApplication(), "interstitial");
        List<String> seen = new ArrayList<>();
        interstitial.setListener(new AdEventListener() {
            @Override public void onAdLoaded(FullscreenBidUnit ad) { seen.add("loaded"); }
            @Override public void onAdFailed(FullscreenBidUnit ad) { seen.add("failed"); }
            @Override public void onAdClosed(FullscreenBidUnit ad) { seen.add("closed"); }
            @Override public void onAdClicked(FullscreenBidUnit ad) { seen.add("clicked"); }
        });
        // the app-open pool, fed by the mediation config, bids higher: its unit is picked first
        FallbackItem.fill("", 5.0);
        ads.core.AdManager.getInstance().parseMediationConfig("{\"\":[{\"\":\"\"}]}");
        // Two seconds are allowed so that both pools can finish loading.
        idle(2);

        assertTrue(interstitial.isReady());
        assertEquals(5.0, interstitial.getPrice(), 0);
        interstitial.showAd(activity, "level");
        idle(2);
        assertTrue(seen.toString(), seen.contains("closed"));
        // Once the 5.0 unit is shown, the best remaining unit is the 2.0 one, so the reported
        // price drops to it.
        assertEquals(2.0, interstitial.getPrice(), 0);
        seen.clear();
        // Earlier notices are cleared, so the assertion below sees only the two reports made here.
        FallbackItem.notices.clear();
        interstitial.reportRevenue(2.5, "other");
        interstitial.reportRevenue(3.0, "other", 2);
        // The two-argument report is recorded as a win and the three-argument one as a loss. Each
        // notice carries the unit key "in", the price and the other name, and the loss also
        // carries the extra number.
        assertEquals("[win in 2.5 other, loss in 3.0 other 2]", FallbackItem.notices.toString());

        interstitial.showAd(activity, "level");
        idle(1);
        assertTrue(seen.toString(), seen.contains("closed"));
        // The second show uses up the 2.0 unit, so the dispatcher no longer maps "in".
        assertFalse(AdDispatcher.getInstance().itemsById.containsKey("in"));
    }

    @Test
    public void offerQueueSortsByPriceAndKeepsTheThreeBest() {
        AdLoadQueue queue = AdLoadQueue.getInstance();
        // The queue is a shared instance, so it is emptied first to keep earlier contents out of
        // the assertions.
        queue.readyItems.clear();
        QueuedItemCollector loads = new QueuedItemCollector(queue);
        List<QueuedItem> offers = new ArrayList<>();
        // The prices go in out of order (1, 4, 2, 3) so that the sort has visible work to do.
        for (double price : new double[]{1.0, 4.0, 2.0, 3.0}) {
            offers.add(new NetworkItem(RuntimeEnvironment.getApplication(), "", "p", "o" + price, price, null));
        }
        // sortItems reorders the given list in place, from highest price to lowest.
        queue.sortItems(offers);
        assertEquals(Arrays.asList(4.0, 3.0, 2.0, 1.0), prices(offers));

        for (QueuedItem offer : offers) {
            loads.onItemLoaded(offer);
        }
        // All four offers are reported loaded, yet only the three highest are kept. The 1.0 offer
        // is left out, and the list stays in descending order.
        assertEquals(Arrays.asList(4.0, 3.0, 2.0), prices(queue.readyItems));
        assertEquals(4.0, queue.getTopPrice(), 0);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void offerPrefetchStartsANewOfferListAtItsFirstOffer() throws Exception {
        OfferPrefetcher prefetcher = OfferPrefetcher.getInstance();
        Field field = OfferPrefetcher.class.getDeclaredField("pendingOffers");
        field.setAccessible(true);
        // Reflection returns the prefetcher's own pending list, so offers added to it below are
        // seen by prefetchBatch.
        List<BaseAd> pending = (List<BaseAd>) field.get(prefetcher);
        // the offer keys are hidden, so offers are put in the list as loadOffers puts them
        for (int i = 0; i < 4; i++) {
            // Four offers priced 4, 3, 2 and 1 are added, and the batch below moves through this
            // first list.
            pending.add(new BigoRewardAd(RuntimeEnvironment.getApplication(), "", "app", "slot" + i, 4 - i));
        }
        prefetcher.prefetchBatch();

        // An empty array starts a new offer list after the first batch has already run.
        prefetcher.loadOffers(new JSONArray());
        BaseAd first = new BigoRewardAd(RuntimeEnvironment.getApplication(), "", "app", "slot", 1);
        pending.add(first);
        prefetcher.prefetchBatch();
        // The new list's only offer has its timeout posted on the main handler. This shows that
        // prefetching restarted at the list's first offer instead of going on from the old
        // position.
        assertTrue(AppState.getMainHandler().hasCallbacks(first.timeoutTask));
    }

    /**
     * Collects prices in list order so that ordering can be compared directly.
     */
    private static List<Double> prices(List<QueuedItem> items) {
        List<Double> out = new ArrayList<>();
        for (QueuedItem item : items) out.add(item.getPrice());
        return out;
    }
}
