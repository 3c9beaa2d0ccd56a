/*
 * Static entry points that the game's JavaScript calls, answering in one of three ways: a direct
 * return value, a callback value delivered through ExportJavaFunction.CallBackToJS, or a task
 * posted to the handler from AppState.getMainHandler() that runs later. State is not kept here but
 * in the ConfigManager, AdManager and AdSessionManager singletons, so repeated calls see whatever
 * those objects last stored. Many queries come in pairs, a synchronous getter and a callback form
 * reading the same source. The init path is ordered: initAndLoad stores the placement id, then
 * scheduleDelayedInit sets the session's enabled flag and posts SessionStartTask 10 ms later.
 */
package Ad;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import layaair.game.browser.ExportJavaFunction;

import org.json.JSONArray;
import org.json.JSONObject;

import ads.core.AdManager;
import app.codec2.XorDecoder;
import config.ConfigManager;
import app.util.AppUtils;
import com.britelix.inmobi.common.adjust.AdjustTracker;
import com.britelix.inmobi.common.log.AppLogger;
import com.britelix.inmobi.common.log.NetworkUtils;
import com.britelix.inmobi.common.log.ReportPrefs;
import com.britelix.inmobi.common.publish.ErrorReporter;
import com.britelix.inmobi.media.MediaManager;
import com.britelix.inmobi.sdk.ads.AppState;

/**
 * Static entry points called from the game's JavaScript layer; results go back through
 * {@link ExportJavaFunction#CallBackToJS}.
 */
public class JsBridge {

    /**
     * Tag passed to Log.e by setMapFromInt and logError when they reject their input.
     */
    static String logTag = XorDecoder.decodeString(new byte[]{
    }, "");

    /**
     * Posts StartTimerTask and returns at once; the task runs later on the handler's thread, so
     * the JS caller gets no result or error from it.
     */
    public static void postSignal(String str) {
        XorDecoder.decodeString(new byte[]{}, "");
        AppState.getMainHandler().post(new StartTimerTask(str));
    }

    /**
     * Reads the opt-in flag straight from ConfigManager; callbackIsEnabled delivers the same value
     * through a JS callback instead of a return value.
     */
    public static boolean isEnabled() {
        XorDecoder.decodeString(new byte[]{}, "");
        boolean isOptedIn = ConfigManager.getInstance().isOptedIn();
        String str = XorDecoder.decodeString(new byte[]{}, "") + isOptedIn;
        return isOptedIn;
    }

    public static void publishEvent(String str) {
        XorDecoder.decodeString(new byte[]{}, "");
        ErrorReporter.reportIfVersionChanged(str);
    }

    /**
     * Callback form of getCountry2, so the value comes from the JVM default locale, not the
     * resource configuration that getLocaleString reads.
     */
    public static void callbackCountry(Object callback) {
        XorDecoder.decodeString(new byte[]{}, "");
        String country2 = getCountry2();
        ExportJavaFunction.CallBackToJS(callback, XorDecoder.decodeString(new byte[]{}, ""), country2);
    }

    /**
     * Only a loaded-state query against AdManager; callbackContainsKey returns the same result
     * through a callback.
     */
    public static boolean containsKey(String str) {
        XorDecoder.decodeString(new byte[]{}, "");
        return AdManager.getInstance().isPlacementLoaded(str);
    }

    public static void postMessage(String str) {
        String message = XorDecoder.decodeString(new byte[]{}, "") + str;
        AppState.getMainHandler().post(new RequestOffersTask(str));
    }

    public static String getAppVersion() {
        XorDecoder.decodeString(new byte[]{}, "");
        String version = ConfigManager.getInstance().getVersion();
        String str = XorDecoder.decodeString(new byte[]{}, "") + version;
        return version;
    }

    public static void callbackContainsKey(Object callback, String str) {
        XorDecoder.decodeString(new byte[]{}, "");
        boolean isPlacementLoaded = AdManager.getInstance().isPlacementLoaded(str);
        ExportJavaFunction.CallBackToJS(callback, XorDecoder.decodeString(new byte[]{}, ""), isPlacementLoaded);
    }

    public static void postPause(String str) {
        String message = XorDecoder.decodeString(new byte[]{}, "") + str;
        AppState.getMainHandler().post(new PauseTask(str));
    }

    /**
     * Steps run in order: the impression is logged first, readiness is checked second, JS gets the
     * readiness value, and only then, and only when ready, is ResumeTask posted. So JS hears the
     * answer before any posted work starts. removeKey runs the same sequence synchronously but
     * posts RetryTask.
     */
    public static void removeKeyCallback(Object callback, String str) {
        XorDecoder.decodeString(new byte[]{}, "");
        AdManager.getInstance().logImpression(str);
        boolean isAdReady = AdManager.getInstance().isAdReady(str);
        ExportJavaFunction.CallBackToJS(callback, XorDecoder.decodeString(new byte[]{}, ""), isAdReady);
        if (isAdReady) {
            AppState.getMainHandler().post(new ResumeTask(str));
        }
    }

    /**
     * Pure readiness query: unlike removeKeyCallback it logs no impression and posts no task.
     */
    public static void callbackHasKey(Object callback, String str) {
        XorDecoder.decodeString(new byte[]{}, "");
        boolean isAdReady = AdManager.getInstance().isAdReady(str);
        ExportJavaFunction.CallBackToJS(callback, XorDecoder.decodeString(new byte[]{}, ""), isAdReady);
    }

    /**
     * Posts LoadTask with the given string; nothing is returned to JS.
     */
    public static void postResume(String str) {
        XorDecoder.decodeString(new byte[]{}, "");
        AppState.getMainHandler().post(new LoadTask(str));
    }

    /**
     * Takes the locale from the application's resource configuration, replaces one fixed substring
     * with another, then splits on a fixed separator. When the split yields more than two parts,
     * only the first two are kept, joined by a fixed string: parts [p0, p1, p2] become p0 + joiner
     * + p1. Two or fewer parts leave the replaced string as it is. An empty locale skips all of
     * this and is returned unchanged.
     */
    public static String getLocaleString() {
        XorDecoder.decodeString(new byte[]{}, "");
        String locale = AppState.getApplication().getResources().getConfiguration().locale.toString();
        String before = XorDecoder.decodeString(new byte[]{}, "") + locale;
        if (!TextUtils.isEmpty(locale)) {
            locale = locale.replace(XorDecoder.decodeString(new byte[]{}, ""), XorDecoder.decodeString(new byte[]{}, ""));
            String[] split = locale.split(XorDecoder.decodeString(new byte[]{}, ""));
            if (split.length > 2) {
                locale = split[0] + XorDecoder.decodeString(new byte[]{}, "") + split[1];
            }
        }
        String after = XorDecoder.decodeString(new byte[]{}, "") + locale;
        return locale;
    }

    /**
     * Callback form of isEnabled; reads the same ConfigManager opt-in flag.
     */
    public static void callbackIsEnabled(Object callback) {
        XorDecoder.decodeString(new byte[]{}, "");
        boolean isOptedIn = ConfigManager.getInstance().isOptedIn();
        ExportJavaFunction.CallBackToJS(callback, XorDecoder.decodeString(new byte[]{}, ""), isOptedIn);
    }

    public static void callbackLocale(Object callback) {
        XorDecoder.decodeString(new byte[]{}, "");
        String localeString = getLocaleString();
        ExportJavaFunction.CallBackToJS(callback, XorDecoder.decodeString(new byte[]{}, ""), localeString);
    }

    /**
     * Delivers ConfigManager's timestamp as a long, so no precision is lost, unlike getDuration.
     */
    public static void callbackTimestamp(Object callback) {
        XorDecoder.decodeString(new byte[]{}, "");
        long timestamp = ConfigManager.getInstance().getTimestamp();
        ExportJavaFunction.CallBackToJS(callback, XorDecoder.decodeString(new byte[]{}, ""), timestamp);
    }

    public static void callbackVersion(Object callback) {
        XorDecoder.decodeString(new byte[]{}, "");
        String version = ConfigManager.getInstance().getVersion();
        ExportJavaFunction.CallBackToJS(callback, XorDecoder.decodeString(new byte[]{}, ""), version);
    }

    /**
     * Posts GameCloseTask without arguments; the closing work happens later on the handler's
     * thread.
     */
    public static void postClose() {
        AppState.getMainHandler().post(new GameCloseTask());
    }

    /**
     * Callback form of isConnectedNow; both ask NetworkUtils about the application context.
     */
    public static void callbackIsConnected(Object callback) {
        XorDecoder.decodeString(new byte[]{}, "");
        boolean connected = NetworkUtils.isNetworkAvailable(AppState.getApplication());
        ExportJavaFunction.CallBackToJS(callback, XorDecoder.decodeString(new byte[]{}, ""), connected);
    }

    /**
     * The long timestamp is widened to float, which holds only 24 bits of mantissa. Values above
     * 16,777,216 can be rounded, so getElapsed should be used when the exact value matters.
     */
    public static float getDuration() {
        XorDecoder.decodeString(new byte[]{}, "");
        return ConfigManager.getInstance().getTimestamp();
    }

    /**
     * Uses Locale.getDefault(), which can differ from the resource configuration locale that
     * getLocaleString reads.
     */
    public static String getCountry2() {
        XorDecoder.decodeString(new byte[]{}, "");
        String country = Locale.getDefault().getCountry();
        String str = XorDecoder.decodeString(new byte[]{}, "") + country;
        return country;
    }

    /**
     * Returns whatever NetworkUtils reports as the mobile network type, with no further mapping.
     */
    public static String getNetworkName() {
        XorDecoder.decodeString(new byte[]{}, "");
        return NetworkUtils.getMobileNetworkType();
    }

    /**
     * Synchronous counterpart of removeKeyCallback: logs the impression, checks readiness, posts
     * RetryTask only when ready, and returns the readiness value.
     */
    public static boolean removeKey(String str) {
        AdManager.getInstance().logImpression(str);
        boolean isAdReady = AdManager.getInstance().isAdReady(str);
        if (isAdReady) {
            AppState.getMainHandler().post(new RetryTask(str));
        }
        String message = XorDecoder.decodeString(new byte[]{}, "") + isAdReady;
        return isAdReady;
    }

    /**
     * Posts PlayAdTask for the given string; the show runs later, so JS learns nothing about its
     * outcome from this call.
     */
    public static void postOpen(String str) {
        XorDecoder.decodeString(new byte[]{}, "");
        AppState.getMainHandler().post(new PlayAdTask(str));
    }

    /**
     * Posts FetchAdTask; like the other post methods it returns before the task runs.
     */
    public static void postRefresh(String str) {
        XorDecoder.decodeString(new byte[]{}, "");
        AppState.getMainHandler().post(new FetchAdTask(str));
    }

    /**
     * Hands the raw string to ConfigManager without parsing or checking it here.
     */
    public static void setConfig(String str) {
        XorDecoder.decodeString(new byte[]{}, "");
        ConfigManager.getInstance().setConfigString(str);
    }

    /**
     * Thin pass-through to AppLogger.writeJson with the same three arguments.
     */
    public static void logJson(String str, JSONObject jSONObject, boolean z) {
        AppLogger.writeJson(str, jSONObject, z);
    }

    public static void logInt(int i) {
        String message = XorDecoder.decodeString(new byte[]{}, "") + i;
    }

    /**
     * Writes through AppLogger.writeMap; logDefault reaches this with the flag set to false.
     */
    public static void logMap(String str, Map<String, Object> map, boolean z) {
        String message = XorDecoder.decodeString(new byte[]{}, "") + str + XorDecoder.decodeString(new byte[]{}, "") + z;
        AppLogger.writeMap(str, map, z);
    }

    /**
     * When the name matches one fixed string (ignoring case), the answer is whether the app runs
     * in its main process, not a permission check. Any other name goes to AppUtils.hasPermission
     * against the application context.
     */
    public static boolean checkPermission(String str) {
        boolean isMainProcess = XorDecoder.decodeString(new byte[]{}, "").equalsIgnoreCase(str) ? AppUtils.isMainProcess() : AppUtils.hasPermission(AppState.getApplication(), str);
        String message = XorDecoder.decodeString(new byte[]{}, "") + isMainProcess;
        return isMainProcess;
    }

    /**
     * Posts SendDataTask carrying both strings and the int unchanged.
     */
    public static void postTrack(String str, String str2, int i) {
        String message = XorDecoder.decodeString(new byte[]{}, "") + str + XorDecoder.decodeString(new byte[]{}, "") + str2;
        AppState.getMainHandler().post(new SendDataTask(str, str2, i));
    }

    /**
     * Shortcut for logDebugFlag with the flag set to false.
     */
    public static void logDebug(String str) {
        logDebugFlag(str, false);
    }

    /**
     * Returns the uid stored in ReportPrefs.
     */
    public static String getLogPath() {
        return ReportPrefs.getUid();
    }

    /**
     * Returns the boolean that ConfigManager.putFlag gives back for the stored flag.
     */
    public static boolean setFlag(String str, boolean z) {
        return ConfigManager.getInstance().putFlag(str, z);
    }

    /**
     * Posts SetOrientationTask with the string and int exactly as received.
     */
    public static void postStringInt(String str, int i) {
        String message = XorDecoder.decodeString(new byte[]{}, "") + str;
        AppState.getMainHandler().post(new SetOrientationTask(str, i));
    }

    /**
     * Any exception from ConfigManager is printed and swallowed, so JS sees no failure.
     */
    public static void setIntString(int i, String str) {
        String message = XorDecoder.decodeString(new byte[]{}, "") + i;
        try {
            ConfigManager.getInstance().putIntString(i, str);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always returns false, whatever the configuration.
     */
    public static boolean isDisabled() {
        XorDecoder.decodeString(new byte[]{}, "");
        return false;
    }

    /**
     * Removes the entry by key in ConfigManager; isEnabledKey checks for the same entries.
     */
    public static void removeItem(String str) {
        String message = XorDecoder.decodeString(new byte[]{}, "") + str;
        ConfigManager.getInstance().removeEntry(str);
    }

    /**
     * Passes the activity and both strings to ConfigManager.loadWithActivity.
     */
    public static void initWithActivity(Activity activity, String str, String str2) {
        String message = XorDecoder.decodeString(new byte[]{}, "") + str + XorDecoder.decodeString(new byte[]{}, "") + str2;
        ConfigManager.getInstance().loadWithActivity(activity, str, str2);
    }

    /**
     * A query string that cannot be parsed becomes an empty map, so logEvent always receives a
     * non-null map here and the event is always posted, even with no parameters.
     */
    public static void logWithParams(String str, String str2, int i) {
        XorDecoder.decodeString(new byte[]{}, "");
        Map params = AppUtils.parseQuery(str2);
        if (params == null) {
            params = new HashMap();
        }
        logEvent(str, params, i);
    }

    /**
     * Unlike logWithParams, a null or empty parse result stores nothing and only writes an error
     * log. Exceptions from parsing or storing are printed and swallowed.
     */
    public static void setMapFromInt(int i, String str) {
        String message = XorDecoder.decodeString(new byte[]{}, "") + i;
        try {
            Map params = AppUtils.parseQuery(str);
            if (params == null || params.isEmpty()) {
                Log.e(logTag, XorDecoder.decodeString(new byte[]{}, "") + str);
            } else {
                ConfigManager.getInstance().putMapEntries(i, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts ShowToastTask with the given string as its argument.
     */
    public static void postNotify(String str) {
        String message = XorDecoder.decodeString(new byte[]{}, "") + str;
        AppState.getMainHandler().post(new ShowToastTask(str));
    }

    /**
     * AppLogger.getDeviceId() is called twice; the value returned is from the second call.
     */
    public static String getDeviceId() {
        String message = XorDecoder.decodeString(new byte[]{}, "") + AppLogger.getDeviceId();
        return AppLogger.getDeviceId();
    }

    /**
     * Posts StopTimerTask with the string and int as given.
     */
    public static void postIntEvent(String str, int i) {
        AppState.getMainHandler().post(new StopTimerTask(str, i));
    }

    /**
     * Posts RemoveAdTask for the given string.
     */
    public static void postSend(String str) {
        String message = XorDecoder.decodeString(new byte[]{}, "") + str;
        AppState.getMainHandler().post(new RemoveAdTask(str));
    }

    /**
     * Posts PreloadTask for the given string.
     */
    public static void postLog(String str) {
        XorDecoder.decodeString(new byte[]{}, "");
        AppState.getMainHandler().post(new PreloadTask(str));
    }

    /**
     * The long uid from ReportPrefs is turned into its decimal string form by concatenation with
     * an empty string.
     */
    public static String getSessionId() {
        String message = XorDecoder.decodeString(new byte[]{}, "") + ReportPrefs.getUidLong();
        return "" + ReportPrefs.getUidLong();
    }

    /**
     * Initializes MediaManager with the activity held by AdSessionManager; any exception is
     * printed and swallowed, so a failed init is silent to JS.
     */
    public static void initMedia() {
        XorDecoder.decodeString(new byte[]{}, "");
        try {
            MediaManager.init(AdSessionManager.getInstance().getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shortcut for logMap with the flag set to false.
     */
    public static void logDefault(String str, Map<String, Object> map) {
        logMap(str, map, false);
    }

    /**
     * Stores the string through ConfigManager.storeValue.
     */
    public static void storeString(String str) {
        String message = XorDecoder.decodeString(new byte[]{}, "") + str;
        ConfigManager.getInstance().storeValue(str);
    }

    /**
     * A null map posts nothing and returns quietly; otherwise SendEventTask gets the name and map.
     */
    public static void postMapEvent(String str, Map<String, String> map) {
        XorDecoder.decodeString(new byte[]{}, "");
        if (map != null) {
            AppState.getMainHandler().post(new SendEventTask(str, map));
        }
    }

    /**
     * The second argument is handed to ConfigManager.getStoredString together with the key.
     */
    public static String getStringValue(String str, String str2) {
        return ConfigManager.getInstance().getStoredString(str, str2);
    }

    /**
     * Only the fourth argument is read. It is stored as the placement id before
     * scheduleDelayedInit runs, so SessionStartTask, which runs at least 10 ms later, finds it
     * set.
     */
    public static void initAndLoad(String str, String str2, String str3, String str4) {
        AdSessionManager.getInstance().setPlacementId(str4);
        scheduleDelayedInit();
    }

    /**
     * Returns ReportPrefs' uid as a string; getSessionId formats the long uid instead.
     */
    public static String getUserId() {
        XorDecoder.decodeString(new byte[]{}, "");
        return ReportPrefs.getUidString();
    }

    /**
     * Posts ShareTask for the given string.
     */
    public static void postRequest(String str) {
        XorDecoder.decodeString(new byte[]{}, "");
        AppState.getMainHandler().post(new ShareTask(str));
    }

    /**
     * Posts DestroyAdsTask without arguments.
     */
    public static void postReady() {
        XorDecoder.decodeString(new byte[]{}, "");
        AppState.getMainHandler().post(new DestroyAdsTask());
    }

    /**
     * A null or empty second string (TextUtils.isEmpty covers both) writes only a Log.e line and
     * returns. Otherwise AppLogger.writeError runs, and its exceptions are printed and swallowed.
     */
    public static void logError(String str, String str2, boolean z) {
        String message = XorDecoder.decodeString(new byte[]{}, "") + str + XorDecoder.decodeString(new byte[]{}, "") + z;
        if (TextUtils.isEmpty(str2)) {
            Log.e(logTag, XorDecoder.decodeString(new byte[]{}, ""));
            return;
        }
        try {
            AppLogger.writeError(str, str2, z);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts CancelTask for the given string.
     */
    public static void postNavigate(String str) {
        String message = XorDecoder.decodeString(new byte[]{}, "") + str;
        AppState.getMainHandler().post(new CancelTask(str));
    }

    /**
     * Stores the key/value pair through ConfigManager.putStringValue.
     */
    public static void putString(String str, String str2) {
        String message = XorDecoder.decodeString(new byte[]{}, "") + str + XorDecoder.decodeString(new byte[]{}, "") + str2;
        ConfigManager.getInstance().putStringValue(str, str2);
    }

    /**
     * Returns early when the first string equals one fixed value; every other call reaches
     * AppLogger.writeWarning.
     */
    public static void logWarning(String str, String str2, boolean z) {
        String message = XorDecoder.decodeString(new byte[]{}, "") + str + XorDecoder.decodeString(new byte[]{}, "") + str2 + XorDecoder.decodeString(new byte[]{}, "") + z;
        if (XorDecoder.decodeString(new byte[]{}, "").equals(str)) {
            return;
        }
        AppLogger.writeWarning(str, str2, z);
    }

    public static void logBool(boolean z) {
        String message = XorDecoder.decodeString(new byte[]{}, "") + z;
    }

    /**
     * Shortcut for logError with the flag set to false, so the same empty-message rule applies.
     */
    public static void logErrorDefault(String str, String str2) {
        logError(str, str2, false);
    }

    /**
     * True when ConfigManager holds an entry for the key, the same entries removeItem deletes.
     */
    public static boolean isEnabledKey(String str) {
        return ConfigManager.getInstance().containsEntry(str);
    }

    /**
     * Shortcut for logWarning with the flag set to false.
     */
    public static void logWarningDefault(String str, String str2) {
        logWarning(str, str2, false);
    }

    /**
     * Synchronous form of callbackIsConnected.
     */
    public static boolean isConnectedNow() {
        XorDecoder.decodeString(new byte[]{}, "");
        return NetworkUtils.isNetworkAvailable(AppState.getApplication());
    }

    public static void doNothing(String str) {
    }

    /**
     * Unlike logWithParams, an unparsable query posts nothing, and a parsed map goes to
     * LogEventTask rather than TrackEventTask.
     */
    public static void postMap(String str, String str2) {
        XorDecoder.decodeString(new byte[]{}, "");
        Map params = AppUtils.parseQuery(str2);
        if (params != null) {
            AppState.getMainHandler().post(new LogEventTask(str, params));
        }
    }

    /**
     * The enabled flag is set synchronously, so code reading it sees true before SessionStartTask
     * runs. The task is delayed 10 ms, so a caller's work queued right after this call reaches the
     * handler first.
     */
    public static void scheduleDelayedInit() {
        XorDecoder.decodeString(new byte[]{}, "");
        AdSessionManager.getInstance().enabled = true;
        AppState.getMainHandler().postDelayed(new SessionStartTask(), 10L);
    }

    /**
     * Returns AdjustTracker's channel as resolved at call time.
     */
    public static String getAdjustId() {
        XorDecoder.decodeString(new byte[]{}, "");
        String resolveChannel = AdjustTracker.resolveChannel();
        String message = XorDecoder.decodeString(new byte[]{}, "") + resolveChannel;
        return resolveChannel;
    }

    /**
     * Fails the fixed permission check through checkPermission and the result is -1.0f, so callers
     * must treat -1.0f as "not available" rather than as a real property value.
     */
    public static float getFloat(String str) {
        XorDecoder.decodeString(new byte[]{}, "");
        if (!checkPermission(XorDecoder.decodeString(new byte[]{}, ""))) {
            return -1.0f;
        }
        float floatProperty = AppUtils.getFloatProperty(str);
        String message = XorDecoder.decodeString(new byte[]{}, "") + floatProperty;
        return floatProperty;
    }

    /**
     * Posts ReportEventTask with both strings.
     */
    public static void postPair(String str, String str2) {
        XorDecoder.decodeString(new byte[]{}, "");
        AppState.getMainHandler().post(new ReportEventTask(str, str2));
    }

    /**
     * Synchronous twin of callbackHasKey; it logs no impression.
     */
    public static boolean hasStored(String str) {
        XorDecoder.decodeString(new byte[]{}, "");
        return AdManager.getInstance().isAdReady(str);
    }

    /**
     * Same source as getDuration, but returns the full long without float rounding.
     */
    public static long getElapsed() {
        XorDecoder.decodeString(new byte[]{}, "");
        return ConfigManager.getInstance().getTimestamp();
    }

    /**
     * Posts ShowNativeTask with the index as given.
     */
    public static void postIndex(int i) {
        XorDecoder.decodeString(new byte[]{}, "");
        AppState.getMainHandler().post(new ShowNativeTask(i));
    }

    /**
     * Posts ConsentTask carrying the string and the boolean.
     */
    public static void postFlag(String str, boolean z) {
        XorDecoder.decodeString(new byte[]{}, "");
        AppState.getMainHandler().post(new ConsentTask(str, z));
    }

    /**
     * Clears everything held in ConfigManager, including values stored by the put and set methods
     * here.
     */
    public static void flush() {
        XorDecoder.decodeString(new byte[]{}, "");
        ConfigManager.getInstance().clearAll();
    }

    /**
     * Records a click through AdManager and posts no task.
     */
    public static void removeKeyValue(String str) {
        XorDecoder.decodeString(new byte[]{}, "");
        AdManager.getInstance().logClick(str);
    }

    /**
     * Returns early when the message equals one fixed string; otherwise it calls
     * AppLogger.writeDebug with a fixed level argument of 1 and the flag.
     */
    public static void logDebugFlag(String str, boolean z) {
        String message = XorDecoder.decodeString(new byte[]{}, "") + str + XorDecoder.decodeString(new byte[]{}, "") + z;
        if (XorDecoder.decodeString(new byte[]{}, "").equals(str)) {
            return;
        }
        AppLogger.writeDebug(str, 1, z);
    }

    public static void logString(String str) {
        String message = XorDecoder.decodeString(new byte[]{}, "") + str;
    }

    /**
     * Reads an array under a fixed key and casts each element to Integer. Any exception stops the
     * loop but keeps the ids already added, and setIntList runs regardless. For example, [1, 2,
     * "x"] stores [1, 2], because the String cast throws; a value too large for int also throws,
     * because JSONArray returns it as a Long. Bad JSON or a missing key stores an empty list.
     */
    public static void parseIntList(String str) {
        XorDecoder.decodeString(new byte[]{}, "");
        ArrayList ids = new ArrayList();
        try {
            JSONArray idArray = new JSONObject(str).getJSONArray(XorDecoder.decodeString(new byte[]{0x52, 0x0C, 0x57, 0x56, 0x6F, 0x51, 0x55, 0x10}, ""));
            for (int i = 0; i < idArray.length(); i++) {
                ids.add((Integer) idArray.get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ConfigManager.getInstance().setIntList(ids);
    }

    /**
     * Pass-through to AppLogger.writeEntry.
     */
    public static void sendLog(String str, String str2) {
        XorDecoder.decodeString(new byte[]{}, "");
        AppLogger.writeEntry(str, str2);
    }

    /**
     * Stores the string through ConfigManager.setStoredValue; storeString calls a separate
     * ConfigManager method.
     */
    public static void setValue(String str) {
        XorDecoder.decodeString(new byte[]{}, "");
        ConfigManager.getInstance().setStoredValue(str);
    }

    /**
     * Asks AppUtils about the named system property using the application context.
     */
    public static boolean hasProperty(String str) {
        return AppUtils.hasSystemProperty(AppState.getApplication(), str);
    }

    /**
     * Returns AdjustTracker's attribution data as a JSON string.
     */
    public static String getAdjustDeviceInfo() {
        XorDecoder.decodeString(new byte[]{}, "");
        return AdjustTracker.getAttributionJson();
    }

    /**
     * Posts LogLevelTask with both ints as given.
     */
    public static void postIntPair(int i, int i2) {
        AppState.getMainHandler().post(new LogLevelTask(i, i2));
    }

    /**
     * A null map posts nothing; logWithParams always supplies a non-null map, so its events always
     * reach TrackEventTask.
     */
    public static void logEvent(String str, Map<String, String> map, int i) {
        XorDecoder.decodeString(new byte[]{}, "");
        if (map != null) {
            AppState.getMainHandler().post(new TrackEventTask(str, map, i));
        }
    }

    /**
     * Posts ShowBannerTask with the string and the four ints in the same order.
     */
    public static void postRect(String str, int i, int i2, int i3, int i4) {
        String message = XorDecoder.decodeString(new byte[]{}, "") + str;
        AppState.getMainHandler().post(new ShowBannerTask(str, i, i2, i3, i4));
    }

    /**
     * Passes the three arguments to MediaManager.set; MediaManager is initialized separately by
     * initMedia.
     */
    public static void putObject(String str, String str2, Object obj) {
        MediaManager.set(str, str2, obj);
    }

    /**
     * The default value is passed to ConfigManager, which returns it when no float is stored.
     */
    public static float getFloatValue(String str, float f) {
        return ConfigManager.getInstance().getFloatOrDefault(str, f);
    }

    /**
     * Any exception from ConfigManager.putIntStrings is printed and swallowed, so JS sees no
     * failure.
     */
    public static void setTwoStrings(int i, String str, String str2) {
        String message = XorDecoder.decodeString(new byte[]{}, "") + i;
        try {
            ConfigManager.getInstance().putIntStrings(i, str, str2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
