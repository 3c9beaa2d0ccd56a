/*
 * Tests ad units against network test doubles whose fill and fail calls decide how the next load
 * ends. Listener events are recorded in order as strings and compared as whole lists. The main
 * looper is advanced with idle, or with idleFor to step the clock for timeouts and reloads.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ads.core2.FullscreenBidUnit;
import ads.core2.AdEvent;
import ads.core2.AdEventListener;
import ads.core2.InterstitialUnitListener;
import app.ads.reward.BigoRewardAd;
import base.BaseAd;
import base.OfferListener;
import fallback.AdActivityHandler;
import fallback.InterstitialFallbackProvider;
import sg.bigo.ads.BigoAdSdk;

@RunWith(RobolectricTestRunner.class)
public class AdUnitsTest {
    private final List<String> seen = new ArrayList<>();
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * A set-up activity that hosts shows and network preparation.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private final AdEventListener unitEvents = new AdEventListener() {
        public void onAdLoaded(FullscreenBidUnit ad) { seen.add("loaded"); }
        public void onAdFailed(FullscreenBidUnit ad) { seen.add("failed"); }
        public void onAdClosed(FullscreenBidUnit ad) { seen.add("closed"); }
        public void onAdClicked(FullscreenBidUnit ad) { seen.add("clicked"); }
        public void onAdShown(FullscreenBidUnit ad) { seen.add("shown"); }
        public void onRewarded(FullscreenBidUnit ad) { seen.add("rewarded"); }
    };

    /**
     * idleFor runs every task due within the given span, and idle(0) runs only those due now.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void unitLoadsShowsOnceAndRefusesAShowWhenNotReady() {
        InterstitialFallbackProvider network = InterstitialFallbackProvider.getInstance();
        BannerAd ad = new BannerAd(app, "unit");
        ad.setPrice(150);
        ad.setListener(unitEvents);

        // Showing before any load adds no event: the list holds only "failed" after the failed
        // prepare.
        ad.show(activity, "p0");
        network.fail();
        network.prepare(activity);
        idle(0);
        assertEquals("[failed]", seen.toString());
        assertFalse(ad.isLoaded());

        // The next prepare fills with a bid of 2.5.
        network.fill(2.5);
        network.prepare(activity);
        idle(0);
        assertEquals("[failed, loaded]", seen.toString());
        assertTrue(ad.isLoaded());
        // the configured eCPM is the one the unit reports; its live price is the network's bid
        assertEquals(150, ad.getEcpm(), 0);
        assertEquals(2.5, ad.getPrice(), 0);

        // The second show adds no event: one shown and closed pair follows, and the unit is
        // unloaded afterwards.
        ad.show(activity, "p1");
        ad.show(activity, "p1");
        idle(0);
        assertEquals("[failed, loaded, shown, closed]", seen.toString());
        assertFalse(ad.isLoaded());
    }

    @Test
    public void rewardedOfferFindsNoNetworkAndItsLoadTimesOut() {
        List<String> offers = new ArrayList<>();
        // The slot is filled at 4.0, yet the unit never starts a load on it.
        BigoAdSdk.fill("slot-b", 4.0);
        BigoRewardAd ad = new BigoRewardAd(app, "src", "app-id", "slot-b", 3.5);
        ad.setOfferListener(new OfferListener() {
            public void onOfferLoaded(BaseAd offer) { offers.add("loaded " + offer.getReward()); }
            public void onOfferError(int code, String message) { offers.add("error " + code); }
        });
        ad.load();
        idle(1);
        // the Bigo manager looks the network up under a hidden name: no Bigo load starts
        assertEquals(0, BigoAdSdk.loads("slot-b"));
        assertFalse(ad.isReady());
        // After 25 more seconds the load times out and reports code -1 through onOfferError. No
        // onOfferLoaded comes first.
        idle(25);
        assertEquals("[error -1]", offers.toString());
    }

    @Test
    public void waterfallUnitHoldsItsShowLimitUnderItsKey() {
        List<String> events = new ArrayList<>();
        InterstitialUnitListener listener = new InterstitialUnitListener() {
            public void onAdClosed(AdEvent ad) { events.add("closed"); }
            public void onAdShown(AdEvent ad) { events.add("shown"); }
            public void onAdClicked(AdEvent ad) { events.add("clicked"); }
            public void onRewarded(AdEvent ad) { events.add("rewarded"); }
            public void onRewardModeChanged(AdEvent ad, boolean rewarded) { events.add("mode " + rewarded); }
        };
        AdActivityHandler network = AdActivityHandler.getInstance();
        NativeAd ad = new NativeAd(app, "native-unit");
        // One show allowed under this unit's key.
        ad.setLimit(1);
        ad.setEventListener(listener);
        // Not available until the network has been filled and handled.
        assertFalse(ad.isAvailable());
        network.fill(1.0);
        network.handle(activity);
        idle(0);
        assertTrue(ad.isAvailable());

        ad.show(activity, "p");
        idle(0);
        assertEquals("[shown, closed]", events.toString());

        // a unit built later under the same key has used up its limit, though its network loads again
        NativeAd again = new NativeAd(app, "native-unit");
        again.setLimit(1);
        network.fill(1.0);
        idle(2);
        // The network can serve "p" again, so the unavailability comes from the unit's used-up
        // limit.
        assertTrue(network.canHandle("p"));
        assertFalse(again.isAvailable());
    }
}
