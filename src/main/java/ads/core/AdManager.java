/*
 * Process-wide singleton that puts several ad subsystems behind one API. These are the waterfall
 * manager for interstitial, banner and native display, the waterfall config parser, the app.banner
 * manager and the app.ads3 offerwall manager. Most public methods forward their argument unchanged
 * to one of those singletons. init reads the settings map and, when one is present, sets up
 * MediaConfig and then initSdk, whose extra steps depend on the Encodings flags. attachBanner is
 * the step that starts the config loader and debug logger and hands the activity and container to
 * each subsystem.
 */
package ads.core;

import ad.waterfall.AdWaterfallManager;
import ad.waterfall.DebugLogger;
import ads.AdActionHandler;
import ads.AdDispatcher;
import ads.AdLoadQueue;
import ads.RewardAdSelector;
import ads.BannerManager;
import ads.OfferPrefetcher;
import ads.TaskManager;
import ads.callback.AdCallback;
import ads.core2.AdItemListener;
import app.ads3.AdShownListener;
import app.ads3.AdEventListener;
import app.codec2.XorDecoder;
import com.britelix.inmobi.media.MediaConfig;
import com.britelix.inmobi.sdk.ads.AppState;
import com.britelix.inmobi.sdk.ads.Encodings;
import settings.SettingsManager;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * AdManager - Central facade for all ad operations.
 * Initializes multiple ad systems and provides a unified API.
 */
public class AdManager {

    /**
     * Tag for the error logged by init. It is set in the static block before the instance is
     * created.
     */
    private static String logTag = "";
    private static final AdManager instance;
    private boolean initialized = false;

    static {
        logTag = XorDecoder.decodeString(new byte[]{}, "");
        // Creating the instance eagerly in the static block means getInstance returns the same
        // object on every call without locking.
        instance = new AdManager();
    }

    public static AdManager getInstance() {
        return instance;
    }

    private AdManager() {
    }

    /**
     * Convert JSON string to Map.
     */
    private Map<String, String> jsonToMap(String jsonString) {
        // Null or empty input gives null rather than an empty map, and so does any JSON parse
        // failure below.
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(jsonString);
            Map<String, String> map = new HashMap<String, String>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!TextUtils.isEmpty(key)) {
                    String value = json.has(key) ? json.getString(key) : "";
                    // Entries whose value equals the decoded filter string are left out, as are
                    // entries with an empty key.
                    if (!TextUtils.equals(value, XorDecoder.decodeString(new byte[]{}, ""))) {
                        map.put(key, value);
                    }
                }
            }
            return map;
        } catch (Exception e) {
            // Any exception, including malformed JSON, is printed and makes the whole result null,
            // so a partly built map is never returned.
            e.printStackTrace();
            return null;
        }
    }

    // ─── Public Ad API Methods ──────────────────────────────────────────

    public void parseNetworkConfig(String entry) {
        ad.waterfall.AdManager.getInstance().parseNetworkConfig(entry);
    }

    public void pauseHouseBanner(String tag) {
        app.banner.AdManager.getInstance().pauseAd(tag);
    }

    public void parseBlockConfig(String entry) {
        ad.waterfall.AdManager.getInstance().parseBlockConfig(entry);
    }

    public void parseMediationConfig(String entry) {
        ad.waterfall.AdManager.getInstance().parseMediationConfig(entry);
    }

    public void destroyAds() {
        AdWaterfallManager.getInstance().releaseNativeAds();
    }

    public void setSecondaryCallback(AdCallback callback) {
        AdWaterfallManager.getInstance().setSecondaryCallback(callback);
    }

    public void setPrimaryCallback(AdCallback callback) {
        AdWaterfallManager.getInstance().setPrimaryCallback(callback);
    }

    public void showNative(int type) {
        // Shows in whichever activity AdsFacade reports as current, unlike the overload below that
        // takes an explicit activity.
        AdWaterfallManager.getInstance().showNative(AdsFacade.getCurrentActivity(), type);
    }

    public void setTertiaryCallback(AdCallback callback) {
        AdWaterfallManager.getInstance().setTertiaryCallback(callback);
    }

    public void dismissHouseBanner(String location) {
        // Forwards to refreshAd on the app.banner manager for the given location.
        app.banner.AdManager.getInstance().refreshAd(location);
    }

    public void parseTrackingConfig(String data) {
        ad.waterfall.AdManager.getInstance().parseTrackingConfig(data);
    }

    public void showOfferwall(String action, boolean isProduction) {
        app.ads3.AdManager.getInstance().showOfferwall(action, isProduction);
    }

    public void refreshOfferwallBalance(String campaignId) {
        app.ads3.AdManager.getInstance().refreshBalance(campaignId);
    }

    public void showAd(Activity activity, String placement) {
        AdWaterfallManager.getInstance().showInterstitial(activity, placement);
    }

    public void showBanner(String placement) {
        AdWaterfallManager.getInstance().showBanner(AdsFacade.getCurrentActivity(), placement);
    }

    /**
     * Makes the same call as showAd: both show an interstitial for the placement in the given
     * activity.
     */
    public void displayAd(Activity activity, String placement) {
        AdWaterfallManager.getInstance().showInterstitial(activity, placement);
    }

    public void parseSdkArray(String entry) {
        ad.waterfall.AdManager.getInstance().parseSdkArray(entry);
    }

    /**
     * Checks only for an interstitial for the placement, not a banner.
     */
    public boolean isAdReady(String placement) {
        return AdWaterfallManager.getInstance().hasInterstitialFor(placement);
    }

    public void parseModuleConfig(String entry) {
        ad.waterfall.AdManager.getInstance().parseModuleConfig(entry);
    }

    public void parseHouseBannerConfig(String deviceInfo) {
        app.banner.AdManager.getInstance().parseConfig(deviceInfo);
    }

    public void closeHouseBanner(String bidToken) {
        app.banner.AdManager.getInstance().closeAd(bidToken);
    }

    public void logImpression(String placement) {
        ad.waterfall.AdManager.getInstance().logImpression(placement);
    }

    public void parseAdConfig(String entry) {
        ad.waterfall.AdManager.getInstance().parseAdConfig(entry);
    }

    public void logClick(String info) {
        ad.waterfall.AdManager.getInstance().logClick(info);
    }

    public void playAd(String placement) {
        // playAd and dismissAd make the same call, each showing an interstitial in the current
        // activity.
        AdWaterfallManager.getInstance().showInterstitial(AdsFacade.getCurrentActivity(), placement);
    }

    public void dismissAd(String placement) {
        AdWaterfallManager.getInstance().showInterstitial(AdsFacade.getCurrentActivity(), placement);
    }

    public boolean isPlacementLoaded(String placement) {
        // Checks for a banner for the placement, not an interstitial.
        return AdWaterfallManager.getInstance().hasBannerFor(placement);
    }

    // ─── Initialization ─────────────────────────────────────────────────

    private void initSdk(Application application, Map<String, String> config) {
        // The config load, the debug-mode update and the mediator reset run on every initSdk call,
        // before and regardless of the Encodings checks.
        ad.waterfall.AdConfigLoader.getInstance().load();
        DebugLogger.getInstance().updateDebugMode();
        ad.waterfall.AdMediator.getInstance().resetAds();
        // Every step in this block needs Encodings.isEnabled, and the banner manager also needs
        // isSecure. When enabled is false, none of these subsystems receive the config.
        if (Encodings.isEnabled()) {
            sdkbridge.SdkParser.parse(application, config, AppState.isNewDayFlag());
            OfferPrefetcher.getInstance().configure(config);
            AdActionHandler.getInstance().configure(config);
            AdLoadQueue.getInstance().applyConfig(config);
            TaskManager.getInstance().configure(config);
            AdDispatcher.getInstance().applyConfig(config);
            ads.AdSelector.getInstance().load(config);
            RewardAdSelector.getInstance().loadAds(config);
            if (Encodings.isSecure()) {
                BannerManager.getInstance().configure(config);
            }
        }
        // The offerwall manager is initialised last, whatever the flags are.
        app.ads3.AdManager.getInstance().initialize(application, config);
    }

    public void init(Application application) {
        Map<String, String> config = SettingsManager.getInstance().getValues();
        // A null settings map skips all setup and only logs an error, so no subsystem is
        // initialised.
        if (config != null) {
            MediaConfig.init(application, config, false);
            if (Encodings.isSecure()) {
                // The user agent is set only when isSecure is true, and only after
                // MediaConfig.init has run with the same config.
                MediaConfig.setUserAgent(XorDecoder.decodeString(new byte[]{}, ""));
            }
            this.initSdk(application, config);
        } else {
            Log.e(logTag, XorDecoder.decodeString(new byte[]{}, ""));
        }
    }

    public void showNative(Activity activity, int position) {
        AdWaterfallManager.getInstance().showNative(activity, position);
    }

    public void showBanner(Activity activity, String placement) {
        AdWaterfallManager.getInstance().showBanner(activity, placement);
    }

    public void attachBanner(Activity activity, ViewGroup container) {
        // The waterfall view is attached first. The SdkParser and reward-selector steps then
        // follow under the same Encodings flags as in initSdk.
        AdWaterfallManager.getInstance().showAdView(activity, container);
        if (Encodings.isEnabled()) {
            sdkbridge.SdkParser.attachActivity(activity);
            if (Encodings.isSecure()) {
                RewardAdSelector.getInstance().showInActivity(activity, container);
            }
        }
        // The config loader and debug logger are started here rather than in init, so they run
        // only once an activity and container have been attached.
        ad.waterfall.AdConfigLoader.getInstance().start();
        DebugLogger.getInstance().start();
        app.ads3.AdManager.getInstance().attachView(activity, container);
    }

    public void setAdListener(AdItemListener listener) {
        // When Encodings is disabled, the listener is dropped without any notice.
        if (Encodings.isEnabled()) {
            sdkbridge.SdkParser.setListener(listener);
        }
    }

    public void setRewardListener(AdEventListener listener) {
        app.ads3.AdManager.getInstance().setListener(listener);
    }

    public void setEventListener(ads.events.AdEventListener listener) {
        app.banner.AdManager.getInstance().setListener(listener);
    }

    public void setCallback(AdShownListener listener) {
        ads2.OfferRequestManager.getInstance().setShownListener(listener);
    }

    public void showHouseBanner(Activity activity, String placement, int width, int height, int type, int mode) {
        // Width, height, type and mode are passed to the app.banner manager unchanged.
        app.banner.AdManager.getInstance().showAd(activity, placement, width, height, type, mode);
    }

}
