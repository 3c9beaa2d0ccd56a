/*
 * Robolectric tests that boot the game Activity and swap the report logger's listener for one that
 * records each line. They then drive JsBridge's static entry points and check what reaches the
 * report log, ExportJavaFunction's callback list, the ad managers, the Activity, preferences and
 * the config store. Posts to the main looper run only when idle() drains it, so every post call is
 * followed by idle() before its effects are asserted. Tests that need an ad call fill on a
 * fallback holder before start().
 */
package Ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.PopupWindow;

import com.britelix.inmobi.common.log.AppLogger;
import com.britelix.inmobi.common.log.PrefsHelper;
import com.britelix.inmobi.common.log.ReportKeys;
import com.britelix.inmobi.common.log.ReportListener;
import com.britelix.inmobi.common.log.ReportLog;
import com.britelix.inmobi.game.GameActivity;
import com.britelix.inmobi.sdk.ads.AppState;
import com.facebook.appevents.AppEventsLogger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ads.callback.AdCallback;
import app.util.AppUtils;
import event.EventType;
import fallback.ActivityTracker;
import fallback.BannerHub;
import fallback.InterstitialFallbackProvider;
import layaair.game.browser.ExportJavaFunction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Ad.JsBridge as the game's JavaScript calls it, from the app's start. Hidden strings read as "":
 * the callback method names ("(value)"), the report records' names, and the ad-type names of the
 * first waterfall, whose interstitial and banner lists therefore stay empty (readiness is false).
 */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {
    /** Report-log records as "type remote message". */
    private final List<String> records = new ArrayList<>();
    /**
     * Holds "kind:tag" strings from recorder(); only the banner test installs that recorder.
     */
    private final List<String> adEvents = new ArrayList<>();
    private final Application application = RuntimeEnvironment.getApplication();
    /**
     * Set by start(); the orientation and share checks read it.
     */
    private GameActivity activity;

    /**
     * Runs every task queued on Robolectric's paused main looper up to now.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Overwrites a private field by reflection; a null target means a static field. It swaps the
     * report listener, AppState's logger and the router's started flag.
     */
    private static void setField(Class<?> owner, Object target, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /** Starts the game's Activity and keeps what the report log is handed. */
    private GameActivity start() throws Exception {
        // setup() takes the Activity through create, start and resume; idle() then runs what its
        // start-up posted.
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        idle();
        // Drops callbacks produced during start-up, so assertions see only the test's own
        // callbacks.
        ExportJavaFunction.callbacks.clear();
        // Installed after start-up, so records holds only what the test triggers, each line as
        // "type remote message", for example "2 true {...}".
        setField(AppLogger.class, null, "listener", new ReportListener() {
            public void start() { }
            public void stop() { }
            public void reset() { }
            public void log(String msg, EventType type, boolean remote) {
                records.add(type.getValue() + " " + remote + " " + msg);
            }
            public void flush() { }
            public void setEnabled(boolean enabled) { }
            public void release() { }
        });
        return activity;
    }

    /**
     * Substring match over all records; tests pass quoted names such as "\"lvl\"" so a name
     * matches only as a JSON string.
     */
    private boolean logged(String part) {
        for (String record : records) {
            if (record.contains(part)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps each callback to a "kind:tag" string; for example, onAdShown("2") adds "shown:2".
     */
    private AdCallback recorder() {
        return new AdCallback() {
            public void onAdLoaded(String tag) { adEvents.add("loaded:" + tag); }
            public void onAdLoadFailed(String tag) { adEvents.add("failed:" + tag); }
            public void onAdShown(String tag) { adEvents.add("shown:" + tag); }
            public void onAdClicked(String tag) { adEvents.add("clicked:" + tag); }
            public void onAdClosed(String tag) { adEvents.add("closed:" + tag); }
            public void onRewarded(String tag) { adEvents.add("rewarded:" + tag); }
        };
    }

    @Test
    public void interstitialReadinessGoesToJsAndAnUncheckedShowPlaysIt() throws Exception {
        // Primed before start(), so the mediation can show "lvl" at the first check.
        InterstitialFallbackProvider.getInstance().fill(3.0);
        start();
        ad.waterfall.AdManager mediation = ad.waterfall.AdManager.getInstance();
        assertTrue(mediation.canShowAd("lvl"));

        // Every JS-facing readiness query answers false, and each of the three callback variants
        // pushes "(false)", while the mediation itself still reports an ad.
        assertFalse(JsBridge.removeKey("lvl"));
        JsBridge.removeKeyCallback("cb", "lvl");
        JsBridge.callbackHasKey("cb", "lvl");
        JsBridge.callbackContainsKey("cb", "lvl");
        assertFalse(JsBridge.containsKey("lvl") || JsBridge.hasStored("lvl"));
        assertEquals(List.of("(false)", "(false)", "(false)"), ExportJavaFunction.callbacks);
        assertTrue(records.toString(), logged("\"lvl\"")); // the impression

        // postOpen plays the ad despite the false readiness; showing it uses it up, so canShowAd
        // turns false.
        JsBridge.postOpen("lvl");
        idle();
        assertFalse(mediation.canShowAd("lvl"));
    }

    @Test
    public void bannerWaterfallWaitsForTheNetwork() throws Exception {
        ActivityTracker.getInstance().fill(2.0);
        start();
        List<Boolean> asked = new ArrayList<>();
        // asked collects each loadRequested flag handed to the display listener.
        ad.waterfall.AdManager.getInstance().setDisplayListener(asked::add);
        ConnectivityManager cm = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();

        // With no active network, postRefresh asks nothing of the listener.
        shadowOf(cm).setActiveNetworkInfo(null);
        JsBridge.postRefresh("menu");
        idle();
        assertTrue(asked.isEmpty());
        assertFalse(JsBridge.isConnectedNow());

        shadowOf(cm).setActiveNetworkInfo(online);
        // Once online again, exactly one show request arrives, with loadRequested false.
        JsBridge.postRefresh("menu");
        idle();
        assertEquals(List.of(false), asked);
        // Reset, because the singleton would otherwise keep this listener for later tests.
        ad.waterfall.AdManager.getInstance().setDisplayListener(null);
    }

    @Test
    public void bannerAtAPositionAndHouseBannerInARectangle() throws Exception {
        BannerHub.getInstance().fill(1.5);
        // Installed before start(), so the banner's events reach adEvents.
        ads.core.AdManager.getInstance().setSecondaryCallback(recorder());
        start();
        // A banner at index 2 is both shown and closed, and each event carries the index as its
        // tag.
        JsBridge.postIndex(2);
        idle();
        assertTrue(adEvents.toString(), adEvents.containsAll(List.of("shown:2", "closed:2")));
        JsBridge.postReady();
        idle();

        // the house banner's config keys are hidden: one item under "" is its id
        ads.core.AdManager.getInstance().parseHouseBannerConfig("{\"\":{\"\":[{\"\":7}]}}");
        // Shows house banner 7 in a popup window.
        JsBridge.postRect("7", 300, 100, 10, 20);
        idle();
        PopupWindow popup = shadowOf(application).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // its action opens a link: no dialog to dismiss or pause, so the banner stays until removed
        JsBridge.postNavigate("7");
        JsBridge.postPause("7");
        idle();
        assertTrue(popup.isShowing());
        // postSend removes the banner, so the popup closes.
        JsBridge.postSend("7");
        idle();
        assertFalse(popup.isShowing());
    }

    @Test
    public void clickIsLogged() throws Exception {
        start();
        // The click name reaches the report log as a quoted string.
        JsBridge.removeKeyValue("buy_button");
        assertTrue(records.toString(), logged("\"buy_button\""));
    }

    @Test
    public void analyticsEventsReachTheReportLog() throws Exception {
        start();
        // Each analytics entry point reaches the log with its parameters; logWithParams also adds
        // its count, for example "count":5.
        JsBridge.postMap("level_up", "{\"level\":\"2\"}");
        JsBridge.logWithParams("win", "{\"stars\":\"3\"}", 5);
        JsBridge.logEvent("lose", Map.of("hp", "0"), 2);
        JsBridge.postSignal("boss");
        idle();
        Thread.sleep(5);
        JsBridge.postIntEvent("boss", 60);
        // postClose produces a "game_close" record, and publishEvent logs its text as given.
        JsBridge.postClose();
        JsBridge.publishEvent("9.9.9");
        idle();
        assertTrue(records.toString(), logged("\"level_up\"") && logged("\"level\":\"2\""));
        assertTrue(records.toString(), logged("\"win\"") && logged("\"count\":5"));
        assertTrue(records.toString(), logged("\"lose\"") && logged("\"hp\":\"0\""));
        assertTrue(records.toString(), logged("\"boss\""));
        assertTrue(records.toString(), logged("\"game_close\""));
        assertTrue(records.toString(), logged("9.9.9"));

        // the Facebook logger exists for installs it referred
        setField(AppState.class, null, "logger", AppEventsLogger.newLogger(application));
        JsBridge.postMapEvent("purchase", Map.of("item", "sword"));
        // A first argument of 1 leaves the report log enabled, and the 0 below disables it.
        JsBridge.postIntPair(1, 0);
        idle();
        // The newest logged event; its first element is the event name.
        Object[] event = AppEventsLogger.loggedEvents.get(AppEventsLogger.loggedEvents.size() - 1);
        assertEquals("purchase", event[0]);
        assertTrue(ReportLog.isEnabled());
        JsBridge.postIntPair(0, 0);
        idle();
        assertFalse(ReportLog.isEnabled());
    }

    @Test
    public void badJsonParametersGiveNoEventOrAnEmptyOne() throws Exception {
        start();
        // Unparsable parameters drop the postMap event entirely, while logWithParams still logs an
        // object holding only the count.
        JsBridge.postMap("broken", "not json");
        JsBridge.logWithParams("half", "{oops", 4);
        idle();
        assertFalse(logged("\"broken\""));
        assertTrue(records.toString(), logged("\"half\"") && logged("{\"count\":4}"));
    }

    @Test
    public void remoteLogRecordsKeepTheirTypeAndUploadFlag() throws Exception {
        start();
        JsBridge.logJson("game", new org.json.JSONObject("{\"score\":10}"), true);
        JsBridge.logDefault("menu", Map.of("tab", "shop"));
        JsBridge.logError("net", "timeout", true);
        JsBridge.logWarningDefault("ui", "slow");
        JsBridge.logDebugFlag("frame", true);
        JsBridge.sendLog("tag", "entry");
        // One record per call, in call order, with the type value and upload flag first.
        // logJson(..., true) gives "2 true", logDefault "2 false", logError(..., true) "4 true",
        // logWarningDefault "3 false", logDebugFlag "1 true frame" and sendLog "1 true".
        assertEquals(6, records.size());
        assertTrue(records.get(0).startsWith("2 true ") && records.get(0).contains("\"score\":10"));
        assertTrue(records.get(1).startsWith("2 false ") && records.get(1).contains("\"tab\":\"shop\""));
        assertTrue(records.get(2).startsWith("4 true ") && records.get(2).contains("timeout"));
        assertTrue(records.get(3).startsWith("3 false ") && records.get(3).contains("slow"));
        assertEquals("1 true frame", records.get(4));
        assertTrue(records.get(5).startsWith("1 true ") && records.get(5).contains("entry"));

        // an error without a message is not sent
        JsBridge.logErrorDefault("net", "");
        // The count stays at six after the empty-message error.
        assertEquals(6, records.size());
    }

    @Test
    public void idsAndDeviceQueries() throws Exception {
        // Set before start(), so getDeviceId returns this ANDROID_ID.
        Settings.Secure.putString(application.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        start();
        assertEquals("a1b2", JsBridge.getDeviceId());
        assertEquals("", JsBridge.getAdjustDeviceInfo()); // no attribution yet
        assertEquals("", JsBridge.getAdjustId());
        // The log path equals the user id.
        assertEquals(JsBridge.getUserId(), JsBridge.getLogPath());
        PrefsHelper.putLong(application, ReportKeys.keyMm2UidLong, 7L); // the report uid
        assertEquals("7", JsBridge.getSessionId());

        // Robolectric's default locale is en_US.
        assertEquals("US", JsBridge.getCountry2());
        // the locale's separator is hidden (""): it splits into letters, the first two are kept
        assertEquals("en", JsBridge.getLocaleString());
        JsBridge.callbackLocale("cb");
        JsBridge.callbackCountry("cb");
        JsBridge.callbackIsConnected("cb");
        assertEquals(List.of("(en)", "(US)", "(true)"), ExportJavaFunction.callbacks);
        ConnectivityManager cm = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected mobile network whose subtype name is then set reflectively to "LTE", which
        // getNetworkName returns.
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.callInstanceMethod(mobile, "setSubtype",
                ClassParameter.from(int.class, TelephonyManager.NETWORK_TYPE_LTE), ClassParameter.from(String.class, "LTE"));
        shadowOf(cm).setActiveNetworkInfo(mobile);
        assertEquals("LTE", JsBridge.getNetworkName());
        shadowOf(cm).setActiveNetworkInfo(null);
        // No active network gives an empty name.
        assertEquals("", JsBridge.getNetworkName());
        assertFalse(JsBridge.checkPermission("android.permission.CAMERA"));
        shadowOf(application).grantPermissions("android.permission.CAMERA");
        assertTrue(JsBridge.checkPermission("android.permission.CAMERA"));
        assertFalse(JsBridge.hasProperty(PackageManager.FEATURE_NFC));
        shadowOf(application.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        assertTrue(JsBridge.hasProperty(PackageManager.FEATURE_NFC));
        // getFloat reads a system property and returns -1 when it is absent.
        System.setProperty("game.scale", "1.5");
        assertEquals(1.5f, JsBridge.getFloat("game.scale"), 0f); // the main process may read it
        assertEquals(-1f, JsBridge.getFloat("game.none"), 0f);
    }

    @Test
    public void keyValueStoreKeepsTheGamesValues() throws Exception {
        start();
        // A flag is stored as the string "true", which getStringValue reads back.
        assertTrue(JsBridge.setFlag("music", true));
        JsBridge.putString("volume", "0.7");
        assertTrue(JsBridge.isEnabledKey("volume"));
        assertEquals(0.7f, JsBridge.getFloatValue("volume", 0f), 0f);
        assertEquals("true", JsBridge.getStringValue("music", "none"));
        // After removal, reads fall back to the default passed in, here 0.5.
        JsBridge.removeItem("volume");
        assertFalse(JsBridge.isEnabledKey("volume"));
        assertEquals(0.5f, JsBridge.getFloatValue("volume", 0.5f), 0f);
        // storeString and setValue both overwrite ConfigManager's single value.
        JsBridge.storeString("stored");
        assertEquals("stored", config.ConfigManager.getInstance().getConfigValue());
        JsBridge.setValue("other");
        assertEquals("other", config.ConfigManager.getInstance().getConfigValue());
        assertEquals("1.0", JsBridge.getAppVersion()); // the manifest's
        JsBridge.callbackVersion("cb");
        assertEquals(List.of("(1.0)"), ExportJavaFunction.callbacks);
        // flush clears the key-value store and resets the config value to "".
        JsBridge.flush();
        assertFalse(JsBridge.isEnabledKey("music"));
        assertEquals("none", JsBridge.getStringValue("music", "none"));
        assertEquals("", config.ConfigManager.getInstance().getConfigValue());
    }

    @Test
    public void callbackBeforeSessionStartIsHeldUntilTheGameStartsIt() throws Exception {
        start();
        // Forcing started to false makes the router hold results as it does before the game starts
        // its session.
        setField(AdCallbackRouter.class, AdCallbackRouter.getInstance(), "started", false);
        AdCallbackRouter.getInstance().handleRequestId("[{\"id\":2}]"); // an item-API result
        idle();
        assertTrue(ExportJavaFunction.callbacks.isEmpty());

        // initAndLoad enables the session, but the held result arrives only through a delayed
        // main-looper task, which idleFor(10 ms) releases wrapped as "(...)".
        JsBridge.initAndLoad("", "", "", "main");
        assertTrue(AdSessionManager.getInstance().enabled);
        assertTrue(ExportJavaFunction.callbacks.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
        assertEquals(List.of("([{\"id\":2}])"), ExportJavaFunction.callbacks);
    }

    @Test
    public void activityHelpersSetOrientationToastAndShare() throws Exception {
        start();
        // An empty name with 0 sets orientation 0; "menu" with 1 sets orientation 1 and also
        // stores 1 under "menu".
        JsBridge.postStringInt("", 0);
        idle();
        assertEquals(0, activity.getRequestedOrientation());
        JsBridge.postStringInt("menu", 1);
        idle();
        assertEquals(1, activity.getRequestedOrientation());
        assertEquals(1, AppUtils.getInt(application, "menu", -1));

        // The text becomes a toast.
        JsBridge.postNotify("Saved");
        idle();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());

        // Opens a chooser whose share intent carries the app's launcher label as subject, the
        // value NameHelper.getDefaultName computes.
        JsBridge.postRequest("");
        idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(application.getApplicationInfo().loadLabel(application.getPackageManager()).toString(),
                share.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void javaSideDispatcherRefusesAShowWithNoAdReady() throws Exception {
        start();
        assertFalse(AdDispatcher.tryShow(activity, "lvl")); // readiness: the hidden-type list is empty
        idle();
        assertTrue(adEvents.isEmpty());
    }
}
