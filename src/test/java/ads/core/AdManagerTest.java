/*
 * Drives the ad stack through ads.core.AdManager after starting GameActivity. It covers SDK-list
 * parsing, an interstitial play with nothing loaded, and a rewarded show through the waterfall
 * that starts the cooldown. It also covers a best-eCPM rewarded show that falls through to the
 * fallback, and the end-of-waterfall native path. tearDown clears the display listener and the
 * exported callbacks, which would otherwise carry over into the next test.
 */
package ads.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import ad.waterfall.AdMediator;
import ad.waterfall.AdWaterfallManager;
import ads.core2.AdListener;
import ads.core2.BaseAd;
import ads.core2.BaseRewardAd;
import com.britelix.inmobi.game.GameActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import layaair.game.browser.ExportJavaFunction;
import fallback.BannerHub;
import fallback.RewardedFallbackProvider;
import sdkbridge.SdkParser;

/**
 * The ad stack as the app starts it (GameApplication: init, GameActivity: attachBanner), driven
 * through ads.core.AdManager. The config keys and ad-type names are hidden strings, which the
 * code reads as "" at run time; configs below are keyed the way the code reads them.
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /**
     * This is the mediation-side ad.waterfall.AdManager, a different class from
     * ads.core.AdManager. Qualified names keep the two apart.
     */
    private final ad.waterfall.AdManager mediation = ad.waterfall.AdManager.getInstance();

    /**
     * Runs every main-looper task that is already due, without moving the clock forward.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private GameActivity startGame() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // The looper is idled after setup, so work posted while the game starts has finished
        // before a test acts.
        idle();
        return activity;
    }

    @After
    public void tearDown() {
        mediation.setDisplayListener(null);
        ExportJavaFunction.callbacks.clear();
    }

    @Test
    public void configFromTheSettersReachesTheParsersOnce() {
        startGame();
        AdManager.getInstance().parseSdkArray("[\"lvl_end\"]");
        AdManager.getInstance().parseSdkArray("[\"shop\"]");
        assertTrue(SdkParser.isSupported("lvl_end"));
        // Only the first list is applied: "lvl_end" is supported and "shop" from the second call
        // is not.
        assertFalse(SdkParser.isSupported("shop"));
    }

    @Test
    public void interstitialPlayWithNoAdAsksForADisplay() {
        startGame();
        // With no ad loaded, no ad can be shown for the placement.
        assertFalse(mediation.canShowAd("lvl"));

        List<Boolean> asked = new ArrayList<>();
        mediation.setDisplayListener(asked::add);
        AdManager.getInstance().playAd("lvl");
        // A play with nothing to show sends exactly one display request, with the value true.
        assertEquals(List.of(true), asked);
    }

    @Test
    public void rewardedShowGoesThroughTheMediatorAndStartsTheCooldown() {
        startGame();
        RewardedFallbackProvider.getInstance().fill(4.0);
        RewardedFallbackProvider.getInstance().load();
        idle();
        // The last update time is captured after the rewarded fill has loaded, so the show's
        // effect on it can be checked.
        long before = mediation.getLastUpdateTime();

        AdWaterfallManager.getInstance().showRewarded();
        idle();
        assertFalse(RewardedFallbackProvider.getInstance().isReady());
        // A show consumes the fallback ad and moves the update time forward.
        assertTrue(mediation.getLastUpdateTime() > before);
    }

    @Test
    public void bestEcpmRewardedShowWithNoPlayableUnitGoesToTheFallbackAsTheWaterfallDoes() throws Exception {
        startGame();
        AdMediator mediator = AdMediator.getInstance();
        // The ads are reset and the looper idled before the listener is set, so no earlier unit
        // can be played.
        mediator.resetAds();
        idle();
        List<String> seen = new ArrayList<>();
        mediator.setRewardedListener(new AdListener() {
            @Override public void onAdLoaded(BaseRewardAd ad) { seen.add("loaded"); }
            @Override public void onAdFailed(BaseRewardAd ad) { seen.add("failed"); }
            @Override public void onAdClosed(BaseRewardAd ad) { seen.add("closed"); }
            @Override public void onAdClicked(BaseRewardAd ad) { seen.add("clicked"); }
        });
        // the build switch keeps best-eCPM mode off, so its show is called directly
        Method showBest = AdMediator.class.getDeclaredMethod("showBestRewarded");
        showBest.setAccessible(true);
        showBest.invoke(mediator);
        idle();
        // the fallback provider is asked and, with no ad, reports the show failed
        assertEquals(List.of("failed"), seen);
    }

    @Test
    public void endOfTheWaterfallReloadsEveryUnitAndShowsTheDirectOne() throws Exception {
        // The banner fill is registered before the game starts.
        BannerHub.getInstance().fill(1.0);
        startGame();
        // Two units, unitA and unitB, are listed under the hidden key.
        AdManager.getInstance().parseBlockConfig("{\"\":[{\"\":\"unitA\"},{\"\":\"unitB\"}]}");

        AdManager.getInstance().showNative(5);
        idle();
        Field field = AdWaterfallManager.class.getDeclaredField("nativeAds");
        field.setAccessible(true);
        List<?> units = (List<?>) field.get(AdWaterfallManager.getInstance());
        assertEquals(2, units.size());
        for (Object unit : units) assertTrue(((BaseAd) unit).isLoading());
        // Each native unit is expected to be loading again, and the shown callback carries the
        // same number, 5, that was passed to showNative.
        assertTrue(ExportJavaFunction.callbacks.contains("onAdShown(5)"));
    }
}
