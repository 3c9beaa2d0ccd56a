package app.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.PopupWindow;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.britelix.inmobi.game.GameActivity;
import com.britelix.inmobi.sdk.ads.AppState;

/** The two packages are instrumented so that their clock is Robolectric's (SystemClock). */
@Config(instrumentedPackages = {"app.banner", "com.britelix.inmobi.sdk.ads"})
@RunWith(RobolectricTestRunner.class)
public class HouseBannerTest {
    private final List<String> events = new ArrayList<>();

    /** The config's keys are hidden and read as "", so an item is one value under "": its id,
     *  action and link, and (as a number) its cap count and cap seconds. */
    private static String config(int value) {
        return "{\"\":{\"\":[{\"\":" + value + "}]}}";
    }

    private GameActivity start() {
        // the app starts today
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        AppState.init(RuntimeEnvironment.getApplication());
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        core().setEventListener(new ads.events.AdEventListener() {
            public void onImpression(String json) { events.add("impression " + json); }
            public void onClick(String json) { events.add("click " + json); }
            public void onStore(String json) { events.add("store " + json); }
            public void onRewarded(String json) { events.add("rewarded " + json); }
        });
        return activity;
    }

    /** The JS side's entry (JsBridge's tasks call it). */
    private static ads.core.AdManager core() {
        return ads.core.AdManager.getInstance();
    }

    private int count(String kind) {
        int n = 0;
        for (String e : events) {
            if (e.startsWith(kind + " ")) {
                n++;
            }
        }
        return n;
    }

    private void assertJson(String kind) throws Exception {
        for (String e : events) {
            if (e.startsWith(kind + " ")) {
                new JSONObject(e.substring(kind.length() + 1));
            }
        }
    }

    @Test
    public void bannerShowsOverTheActivityCountsAgainstItsCapAndReportsItsClick() throws Exception {
        GameActivity activity = start();
        core().parseHouseBannerConfig(config(2));

        core().showHouseBanner(activity, "2", 300, 100, 10, 20);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(1, count("impression"));
        assertJson("impression");

        // within its cap seconds it stays as it is
        core().showHouseBanner(activity, "2", 300, 100, 10, 20);
        assertEquals(1, count("impression"));

        SystemClock.sleep(3000);
        core().showHouseBanner(activity, "2", 300, 100, 10, 20);
        assertEquals(2, count("impression"));
        // two shows reach the cap count: no more today
        SystemClock.sleep(3000);
        core().showHouseBanner(activity, "2", 300, 100, 10, 20);
        assertEquals(2, count("impression"));

        popup.getContentView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, count("click"));
        assertJson("click");

        core().closeHouseBanner("2");
        assertFalse(popup.isShowing());
    }

    @Test
    public void capCountResetsOnANewDay() {
        GameActivity activity = start();
        Application app = RuntimeEnvironment.getApplication();
        core().parseHouseBannerConfig(config(1));
        core().showHouseBanner(activity, "1", 300, 100, 0, 0);
        assertEquals(1, count("impression"));

        // a start later the same day keeps the count
        SystemClock.sleep(2000);
        AppState.init(app);
        core().parseHouseBannerConfig(config(1));
        core().showHouseBanner(activity, "1", 300, 100, 0, 0);
        assertEquals(1, count("impression"));

        // the first start of the next day resets it
        SystemClock.sleep(Duration.ofDays(1).toMillis());
        AppState.init(app);
        core().parseHouseBannerConfig(config(1));
        core().showHouseBanner(activity, "1", 300, 100, 0, 0);
        assertEquals(2, count("impression"));
    }

    /** The click actions are hidden names, all "": an empty action opens the ad's link. */
    @Test
    public void clickOpensTheLinkOnlyForItsAction() {
        GameActivity activity = start();
        AdPlacement placement = new AdPlacement();
        placement.info = new AdInfo();
        placement.info.placementId = "link";
        placement.info.action = "";
        placement.info.extra = "https://127.0.0.1/offer";
        placement.show(activity, 300, 100, 0, 0);
        placement.layout.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://127.0.0.1/offer", opened.getDataString());
        assertEquals(1, count("click"));

        // another action opens nothing, yet the click is reported
        placement.info.action = "other";
        placement.layout.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(2, count("click"));
    }
}
