/*
 * Checks the task manager when both a Bigo and an AnyThink fill exist. The Bigo SDK records no
 * loads for "tm", and the ready task carries the AnyThink price of 3.0 even though the Bigo fill
 * is higher. Showing that task yields a single impression from InterstitialAdapter and leaves no
 * ready tasks.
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

import com.anythink.interstitial.api.ATInterstitial;
import com.britelix.inmobi.game.GameActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ads.core2.FullscreenBidUnit;
import ads.core2.AdEventListener;
import sg.bigo.ads.AdConfig;
import sg.bigo.ads.BigoAdSdk;

@RunWith(RobolectricTestRunner.class)
public class TaskManagerTest {

    /**
     * Logs each callback by name. For impressions the name of the unit's class is added, so the
     * assertion can tell which adapter served the ad.
     */
    static class Events implements AdEventListener {
        final List<String> seen = new ArrayList<>();

        @Override public void onAdLoaded(FullscreenBidUnit ad) { seen.add("loaded"); }
        @Override public void onAdFailed(FullscreenBidUnit ad) { seen.add("failed"); }
        @Override public void onAdClosed(FullscreenBidUnit ad) { seen.add("closed"); }
        @Override public void onAdClicked(FullscreenBidUnit ad) { seen.add("clicked"); }
        @Override public void onAdImpression(FullscreenBidUnit ad) { seen.add("impression " + ad.getClass().getSimpleName()); }
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void bigoFindsNoNetworkSoTheAnyThinkBidIsShown() {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        BigoAdSdk.initialize(app, new AdConfig.Builder().setAppId("tm").build(), null);
        // The looper is idled after Bigo initialization, so any setup posted by it has run before
        // the fills are registered.
        idle(1);
        BigoAdSdk.fill("tm", 4.0);
        ATInterstitial.fill("tm", 3.0);
        // the app's settings as the code reads them: every key is hidden, so one value serves all
        Bundle meta = new Bundle();
        meta.putString("", "tm");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        // init runs after the meta-data is written, so it reads "tm" for every hidden key.
        ads.core.AdManager.getInstance().init(app);
        TaskManager tasks = TaskManager.getInstance();
        Events events = new Events();
        tasks.setListener(events);
        idle(1);

        // No Bigo load reached the SDK. This is why the 4.0 Bigo fill never competes.
        assertEquals(0, BigoAdSdk.loads("tm"));
        assertTrue(tasks.hasReadyTasks());
        // The top score is the AnyThink fill price of 3.0.
        assertEquals(3.0, tasks.getTopScore(), 0);
        tasks.showNext(activity, "p");
        idle(1);
        // Only an impression is expected, with no loaded or closed entries.
        assertEquals("[impression InterstitialAdapter]", events.seen.toString());
        assertFalse(tasks.hasReadyTasks());
    }
}
