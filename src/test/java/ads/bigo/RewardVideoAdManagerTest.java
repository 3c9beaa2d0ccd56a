/*
 * Tests the Bigo reward and interstitial managers through their load and interaction callbacks.
 * Error code 1000 leaves retryTask posted on the main handler after the first and second failures
 * but not the third, and code 1001 posts none. An error while showing clears the ready state and
 * reaches the listener as a show error. Listener entries carry the error code, so the count and
 * order of errors can be asserted exactly.
 */
package ads.bigo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.britelix.inmobi.sdk.ads.AppState;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sg.bigo.ads.AdConfig;
import sg.bigo.ads.BigoAdSdk;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.InterstitialAd;
import sg.bigo.ads.api.InterstitialAdLoader;
import sg.bigo.ads.api.InterstitialAdRequest;
import sg.bigo.ads.api.RewardVideoAd;
import sg.bigo.ads.api.RewardVideoAdLoader;
import sg.bigo.ads.api.RewardVideoAdRequest;

/**
 * The app's Bigo managers look the network up under a hidden service name and find none, so no
 * Bigo load starts; the retry rule is driven through the manager's own load callback.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoAdManagerTest {

    /**
     * Generic over the ad type, so one listener class serves both the reward and the interstitial
     * managers.
     */
    static class Events<T> implements AdListener<T> {
        final List<String> seen = new ArrayList<>();

        @Override public void onAdLoaded(T ad) { seen.add("loaded"); }
        @Override public void onError(AdError error) { seen.add("error " + error.getCode()); }
        /**
         * Show errors get their own prefix, so they are distinguishable from load errors with the
         * same code.
         */
        @Override public void onAdError(AdError error) { seen.add("show error " + error.getCode()); }
        @Override public void onAdClicked() { }
        @Override public void onAdImpression() { }
        @Override public void onAdRewarded() { }
        @Override public void onAdClosed() { }
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void error1000IsRetriedTwiceOtherErrorsNotAndNoLoadPassesTheNetworkCheck() {
        BigoAdSdk.initialize(RuntimeEnvironment.getApplication(), new AdConfig.Builder().setAppId("app").build(), null);
        idle(1);
        BigoAdSdk.fill("slot-r", 2.5);
        RewardVideoAdManager manager = new RewardVideoAdManager("app", "slot-r", true);
        Events<RewardVideoAd> events = new Events<>();
        manager.setListener(events);
        // Errors are fed through the manager's own load callback, which reaches both the retry
        // logic and the listener.
        RewardLoadCallback callback = new RewardLoadCallback(manager);
        Handler main = AppState.getMainHandler();

        for (int attempt = 1; attempt <= 3; attempt++) {
            callback.onError(new AdError(1000, "no fill"));
            // Attempts 1 and 2 must leave a retry posted, and attempt 3 must not, so two retries
            // are allowed for code 1000.
            assertEquals(attempt < 3, main.hasCallbacks(manager.retryTask));
            idle(2);
        }
        // The retry count is reset so that the absence of a retry for 1001 comes from the code,
        // not from a used-up retry count.
        manager.retryCount = 0;
        callback.onError(new AdError(1001, "timeout"));
        assertFalse(main.hasCallbacks(manager.retryTask));

        // Every error reaches the listener, including the ones that were retried.
        assertEquals("[error 1000, error 1000, error 1000, error 1001]", events.seen.toString());
        // The SDK saw no load for the slot, so none of the retries passed the network check.
        assertEquals(0, BigoAdSdk.loads("slot-r"));
    }

    @Test
    public void anErrorWhileShowingDropsTheAdAndIsHandedOn() {
        BigoAdSdk.fill("slot-s", 1.5);
        RewardVideoAdManager manager = new RewardVideoAdManager("app", "slot-s", true);
        Events<RewardVideoAd> events = new Events<>();
        manager.setListener(events);
        RewardLoadCallback callback = new RewardLoadCallback(manager);
        // A real loader with the manager's callback as its listener loads the filled slot, and one
        // idled second makes the ad ready.
        new RewardVideoAdLoader.Builder().withAdLoadListener(callback).build()
                .loadAd(new RewardVideoAdRequest.Builder().withSlotId("slot-s").build());
        idle(1);
        assertTrue(manager.isAdReady());

        // The interaction callback is built around the load callback, and its show error drops the
        // ready ad.
        new RewardAdInteractionCallback(callback).onAdError(new AdError(2001, "show failed"));
        assertFalse(manager.isAdReady());
        assertEquals("[loaded, show error 2001]", events.seen.toString());

        BigoAdSdk.fill("slot-i", 1.5);
        InterstitialAdManager interstitial = new InterstitialAdManager("app", "slot-i", true);
        Events<InterstitialAd> shown = new Events<>();
        interstitial.setListener(shown);
        new InterstitialAdLoader.Builder().withAdLoadListener(new InterstitialLoadCallback(interstitial)).build()
                .loadAd(new InterstitialAdRequest.Builder().withSlotId("slot-i").build());
        idle(1);
        assertTrue(interstitial.isAdReady());

        // The interstitial path repeats the same rule: a show error clears readiness and is handed
        // to the listener.
        new InterstitialInteractionCallback(interstitial).onAdError(new AdError(2001, "show failed"));
        assertFalse(interstitial.isAdReady());
        assertEquals("[loaded, show error 2001]", shown.seen.toString());
    }
}
