package ads.bigo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sg.bigo.ads.BigoAdSdk;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.RewardVideoAd;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoAdManagerTest {

    static class Events implements AdListener<RewardVideoAd> {
        final List<String> seen = new ArrayList<>();
        RewardVideoAd ad;

        @Override public void onAdLoaded(RewardVideoAd ad) { this.ad = ad; seen.add("loaded " + ad.getBid().getPrice()); }
        @Override public void onError(AdError error) { seen.add("error " + error.getCode()); }
        @Override public void onAdError(AdError error) { }
        @Override public void onAdClicked() { seen.add("clicked"); }
        @Override public void onAdImpression() { seen.add("impression"); }
        @Override public void onAdRewarded() { seen.add("rewarded"); }
        @Override public void onAdClosed() { seen.add("closed"); }
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void error1000IsRetriedThenTheBidLoadsAndShows() {
        BigoAdSdk.fail("slot-r", 1000);
        BigoAdSdk.fill("slot-r", 2.5);
        RewardVideoAdManager manager = new RewardVideoAdManager("app", "slot-r", true);
        Events events = new Events();
        manager.setListener(events);
        idle(1);
        assertEquals("[error 1000]", events.seen.toString());
        idle(2);
        assertEquals(2, BigoAdSdk.loads("slot-r"));
        assertTrue(manager.isAdReady());
        assertEquals("[error 1000, loaded 2.5]", events.seen.toString());

        manager.showAd();
        idle(1);
        assertEquals("[error 1000, loaded 2.5, impression, rewarded, closed]", events.seen.toString());
    }

    @Test
    public void error1000StopsAfterThreeAttemptsOtherErrorsAtOnce() {
        for (int i = 0; i < 4; i++) BigoAdSdk.fail("slot-x", 1000);
        RewardVideoAdManager manager = new RewardVideoAdManager("app", "slot-x", true);
        manager.setListener(new Events());
        idle(20);
        assertEquals(3, BigoAdSdk.loads("slot-x"));

        BigoAdSdk.fail("slot-y", 1001);
        new RewardVideoAdManager("app", "slot-y", true);
        idle(20);
        assertEquals(1, BigoAdSdk.loads("slot-y"));
        assertFalse(BigoAdSdk.loads("slot-x") > 3);
    }
}
