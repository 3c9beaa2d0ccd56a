/*
 * Checks that the native unit, fed by a two-entry channel waterfall, reports a failure and then a
 * load, and becomes loaded. After one show it reports a close and is no longer loaded. Callbacks
 * are appended to one list as they fire, so each assertion checks both which events came and their
 * order.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.britelix.inmobi.game.GameActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ads.core2.AdItemListener;
import ads.core2.AdItem;
import app.ads.NativeAdUnit;
import channel.ChannelAd;

/** The channel waterfall behind the mediator's native unit; channel names are hidden (""). */
@RunWith(RobolectricTestRunner.class)
public class AdWaterfallTest {

    @Test
    public void twoChannelsLoadAndTheFirstReadyOneShowsThroughTheNativeUnit() throws Exception {
        Activity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        List<String> events = new ArrayList<>();
        NativeAdUnit unit = new NativeAdUnit(RuntimeEnvironment.getApplication(), "");
        unit.setListener(new AdItemListener() {
            public void onAdLoaded(AdItem ad) { events.add("loaded"); }
            public void onAdFailed(AdItem ad) { events.add("failed"); }
            public void onAdClosed(AdItem ad) { events.add("closed"); }
        });
        // Both channel outcomes are set before loadAds runs, so they are already in place when the
        // two entries load.
        ChannelAd.fail("");
        ChannelAd.fill("", 2.0);

        // Two empty JSON objects give the waterfall two entries.
        AdWaterfall.getInstance().loadAds(new JSONArray("[{}, {}]"));
        // Loading runs on the main looper, so nothing can be loaded until the looper is advanced.
        assertFalse(unit.isLoaded());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("failed", "loaded"), events);
        assertTrue(unit.isLoaded());

        // The unit is shown once, and the close arrives only after the looper runs. A shown unit
        // then reports not loaded until it loads again.
        unit.show(activity, "menu");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("failed", "loaded", "closed"), events);
        assertFalse(unit.isLoaded());
    }
}
