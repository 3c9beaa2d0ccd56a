/*
 * Singleton that takes several JSON config strings and hands their arrays to AdMediator,
 * AdWaterfallManager and other loaders, with AdsFeatures checks deciding which parts apply. Each
 * parser has its own flag, so it does its work at most once after it succeeds. Show and readiness
 * methods prefer a ready interstitial and otherwise fall back to a native ad, telling
 * displayListener before the fallback. loadBanner initializes media and registers forwarder
 * objects built around this instance with AdMediator and BannerHub.
 */
package ad.waterfall;

import ads.AdActionHandler;
import ads.AdLoadQueue;
import ads.OfferPrefetcher;
import ads.core.AdsFacade;
import app.codec2.XorDecoder;
import com.britelix.inmobi.common.log.ReportLog;
import com.britelix.inmobi.common.log.AppLogger;
import com.britelix.inmobi.media.MediaManager;
import com.britelix.inmobi.sdk.ads.AdsFeatures;
import fallback.ActivityTracker;
import fallback.BannerHub;
import fallback.InterstitialFallbackProvider;
import listeners.AdCallback;
import listeners.DisplayListener;
import listeners.EventListener;
import listeners.LoadListener;
import sdkbridge.SdkParser;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Central ad manager handling initialization, ad display and network configuration.
 */
public class AdManager {

    /**
     * Created eagerly and reached only through getInstance, because the constructor is private.
     */
    private static final AdManager INSTANCE = new AdManager();

    /**
     * Each of these flags is set only when its parser has handed over a non-empty array, so an
     * empty or malformed input leaves it false and a later call can try again.
     */
    private boolean settingsLoaded = false;
    public boolean trackingParsed = false;
    private boolean configParsed = false;
    private boolean networkParsed = false;
    private boolean clientParsed = false;
    private boolean moduleParsed = false;
    private boolean mediationParsed = false;
    /**
     * The listeners stay null until a setter runs; the show paths check displayListener for null
     * before calling it.
     */
    DisplayListener displayListener = null;
    LoadListener loadListener = null;
    EventListener eventListener = null;
    AdCallback forwardListener = null;
    private static String TAG = XorDecoder.decodeString(new byte[]{}, "");
    /**
     * Milliseconds since the epoch, written only by markStartTime; it stays 0 until that runs.
     */
    private long lastUpdateTime = 0;

    private AdManager() {
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /**
     * The guards run in this order: empty input returns silently, a disabled extended feature logs
     * and returns, and an already loaded config returns.
     */
    public void parseAdConfig(String jsonStr) {
        XorDecoder.decodeString(new byte[]{}, "");
        ReportLog.logDebug(TAG, XorDecoder.decodeString(new byte[]{}, "") + jsonStr);
        if (TextUtils.isEmpty(jsonStr)) return;
        if (!AdsFeatures.isExtendedEnabled()) {
            ReportLog.logDebug(TAG, XorDecoder.decodeString(new byte[]{}, ""));
            return;
        }
        if (settingsLoaded) return;

        try {
            JSONObject root = new JSONObject(jsonStr);
            if (root.has(XorDecoder.decodeString(new byte[]{}, ""))) {
                JSONArray configArray = root.optJSONArray(XorDecoder.decodeString(new byte[]{}, ""));
                JSONArray offerArray = root.optJSONArray(XorDecoder.decodeString(new byte[]{}, ""));

                // Only this branch sets settingsLoaded. The offer array below is loaded on every
                // call until it is set: a first call with an empty config array but a non-empty
                // offer array loads the offers and leaves the flag false, so a second call loads
                // them again.
                if (configArray != null && configArray.length() > 0) {
                    AdMediator.getInstance().loadInterstitialsFromJson(configArray);
                    settingsLoaded = true;
                }
                if (AdsFeatures.isEnabled() && offerArray != null && offerArray.length() > 0) {
                    AdLoadQueue.getInstance().loadItems(offerArray);
                }
            }
        } catch (Exception ignored) {
        }
    }

    public void parseTrackingConfig(String data) {
        XorDecoder.decodeString(new byte[]{}, "");
        ReportLog.logDebug(TAG, XorDecoder.decodeString(new byte[]{}, "") + data);
        if (TextUtils.isEmpty(data)) return;
        // The flag is set once parseConfig returns, whatever it found; if parseConfig throws, the
        // exception leaves this method and the flag stays false.
        if (trackingParsed) return;
        AdWaterfallManager.getInstance().parseConfig(data);
        trackingParsed = true;
    }

    /**
     * Builds a payload holding a fixed value and a params object; the event is always put, while
     * type, id and tag are added only when non-empty, so null arguments leave their keys out.
     */
    private void logEvent(String event, String type, String id, String tag) {
        try {
            JSONObject payload = new JSONObject();
            JSONObject params = new JSONObject();
            params.put(XorDecoder.decodeString(new byte[]{}, ""), event);
            if (!TextUtils.isEmpty(type)) params.put(XorDecoder.decodeString(new byte[]{}, ""), type);
            if (!TextUtils.isEmpty(id)) params.put(XorDecoder.decodeString(new byte[]{}, ""), id);
            if (!TextUtils.isEmpty(tag)) params.put(XorDecoder.decodeString(new byte[]{}, ""), tag);
            payload.put(XorDecoder.decodeString(new byte[]{}, ""), XorDecoder.decodeString(new byte[]{}, ""));
            payload.put(XorDecoder.decodeString(new byte[]{}, ""), params);
            AppLogger.logEvent(XorDecoder.decodeString(new byte[]{}, ""), payload);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void logImpression(String tag) {
        // Logs with only the tag set; type and id are left out of params.
        logEvent(XorDecoder.decodeString(new byte[]{}, ""), null, null, tag);
    }

    public void logClick(String tag) {
        logEvent(XorDecoder.decodeString(new byte[]{}, ""), null, null, tag);
    }

    /**
     * Unlike parseAdConfig, the feature check comes after the JSON parse, so malformed input fails
     * inside the try before the feature is checked.
     */
    public void parseMediationConfig(String jsonStr) {
        XorDecoder.decodeString(new byte[]{}, "");
        ReportLog.logDebug(TAG, XorDecoder.decodeString(new byte[]{}, "") + jsonStr);
        if (TextUtils.isEmpty(jsonStr)) return;
        if (mediationParsed) return;

        try {
            JSONObject root = new JSONObject(jsonStr);
            if (!AdsFeatures.isEnabled()) return;
            // Both keys must be present, or nothing is loaded.
            if (!root.has(XorDecoder.decodeString(new byte[]{}, ""))
                    || !root.has(XorDecoder.decodeString(new byte[]{}, ""))) return;

            JSONArray mediation = root.optJSONArray(XorDecoder.decodeString(new byte[]{}, ""));
            JSONArray offers = root.optJSONArray(XorDecoder.decodeString(new byte[]{}, ""));
            JSONArray offerwall = root.optJSONArray(XorDecoder.decodeString(new byte[]{}, ""));

            // Only the mediation array sets mediationParsed; the offer branches below run on every
            // call until it is set.
            if (mediation != null && mediation.length() > 0) {
                XorDecoder.decodeString(new byte[]{}, "");
                AdMediator.getInstance().loadNativeAds(mediation);
                mediationParsed = true;
            }
            if (AdsFeatures.isEnabled()) {
                // A non-empty offerwall array takes precedence, and offers are parsed only when it
                // is absent or empty.
                if (offerwall != null && offerwall.length() > 0) {
                    XorDecoder.decodeString(new byte[]{}, "");
                    AdActionHandler.getInstance().applyConfig(offerwall);
                } else if (offers != null && offers.length() > 0) {
                    XorDecoder.decodeString(new byte[]{}, "");
                    SdkParser.parseOffers(offers);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Each ad kind uses its own array when it is non-empty and otherwise the default array, which
     * is passed even when it is absent and so null. Example: a root holding only the default array
     * loads that same array three times, or four when the extended feature is on.
     */
    public void parseBlockConfig(String jsonStr) {
        XorDecoder.decodeString(new byte[]{}, "");
        ReportLog.logDebug(TAG, XorDecoder.decodeString(new byte[]{}, "") + jsonStr);
        if (TextUtils.isEmpty(jsonStr)) return;
        if (configParsed) return;

        try {
            JSONObject root = new JSONObject(jsonStr);
            JSONArray defaultArr = root.optJSONArray(XorDecoder.decodeString(new byte[]{}, ""));
            JSONArray bannerArr = root.optJSONArray(XorDecoder.decodeString(new byte[]{}, ""));
            JSONArray interArr = root.optJSONArray(XorDecoder.decodeString(new byte[]{}, ""));
            JSONArray rewardedArr = root.optJSONArray(XorDecoder.decodeString(new byte[]{}, ""));
            JSONArray clientsArr = root.optJSONArray(XorDecoder.decodeString(new byte[]{}, ""));

            if (bannerArr != null && bannerArr.length() > 0) {
                AdWaterfallManager.getInstance().loadAdsFromJson(bannerArr, XorDecoder.decodeString(new byte[]{}, ""));
            } else {
                AdWaterfallManager.getInstance().loadAdsFromJson(defaultArr, XorDecoder.decodeString(new byte[]{}, ""));
            }
            if (interArr != null && interArr.length() > 0) {
                AdWaterfallManager.getInstance().loadAdsFromJson(interArr, XorDecoder.decodeString(new byte[]{}, ""));
            } else {
                AdWaterfallManager.getInstance().loadAdsFromJson(defaultArr, XorDecoder.decodeString(new byte[]{}, ""));
            }
            if (rewardedArr != null && rewardedArr.length() > 0) {
                AdWaterfallManager.getInstance().loadAdsFromJson(rewardedArr, XorDecoder.decodeString(new byte[]{}, ""));
            } else {
                AdWaterfallManager.getInstance().loadAdsFromJson(defaultArr, XorDecoder.decodeString(new byte[]{}, ""));
            }
            if (AdsFeatures.isExtendedEnabled()) {
                if (clientsArr != null && clientsArr.length() > 0) {
                    AdWaterfallManager.getInstance().loadAdsFromJson(clientsArr, XorDecoder.decodeString(new byte[]{}, ""));
                } else {
                    AdWaterfallManager.getInstance().loadAdsFromJson(defaultArr, XorDecoder.decodeString(new byte[]{}, ""));
                }
            }
            // Unlike the other parsers, this flag is set even when every array was empty; only an
            // exception leaves it false.
            configParsed = true;
        } catch (Exception e) {
            // A failure partway through can leave earlier kinds loaded while configParsed stays
            // false, so a later call loads them again.
            e.printStackTrace();
        }
    }

    public void parseModuleConfig(String jsonStr) {
        XorDecoder.decodeString(new byte[]{}, "");
        ReportLog.logDebug(TAG, XorDecoder.decodeString(new byte[]{}, "") + jsonStr);
        if (TextUtils.isEmpty(jsonStr)) return;
        if (moduleParsed) return;

        try {
            JSONObject root = new JSONObject(jsonStr);
            // The module array is read only when the feature is on and the key exists; the flag is
            // set only when the array is non-empty.
            if (AdsFeatures.isEnabled() && root.has(XorDecoder.decodeString(new byte[]{}, ""))) {
                JSONArray jsonArray = root.optJSONArray(XorDecoder.decodeString(new byte[]{}, ""));
                if (jsonArray != null && jsonArray.length() > 0) {
                    XorDecoder.decodeString(new byte[]{}, "");
                    SdkParser.parseModules(jsonArray);
                    moduleParsed = true;
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Expects a top-level JSON array rather than an object, and checks the feature before parsing.
     */
    public void parseSdkArray(String jsonStr) {
        XorDecoder.decodeString(new byte[]{}, "");
        ReportLog.logDebug(TAG, XorDecoder.decodeString(new byte[]{}, "") + jsonStr);
        if (TextUtils.isEmpty(jsonStr)) return;
        if (clientParsed) return;

        try {
            if (!AdsFeatures.isEnabled()) return;
            JSONArray sdkList = new JSONArray(jsonStr);
            if (sdkList.length() > 0) {
                XorDecoder.decodeString(new byte[]{}, "");
                SdkParser.parseSdkList(sdkList);
                clientParsed = true;
            }
        } catch (Exception e) {
            String errorMsg = XorDecoder.decodeString(new byte[]{}, "") + e.getMessage();
        }
    }

    public void parseNetworkConfig(String jsonStr) {
        XorDecoder.decodeString(new byte[]{}, "");
        ReportLog.logDebug(TAG, XorDecoder.decodeString(new byte[]{}, "") + jsonStr);
        if (TextUtils.isEmpty(jsonStr)) return;
        if (networkParsed) return;

        try {
            JSONObject root = new JSONObject(jsonStr);
            // Either key is enough to proceed, unlike parseMediationConfig, which needs both.
            if (root.has(XorDecoder.decodeString(new byte[]{}, ""))
                    || root.has(XorDecoder.decodeString(new byte[]{}, ""))) {
                JSONArray networks = root.optJSONArray(XorDecoder.decodeString(new byte[]{}, ""));
                JSONArray bannerArr = root.optJSONArray(XorDecoder.decodeString(new byte[]{}, ""));
                JSONArray offerwallArr = root.optJSONArray(XorDecoder.decodeString(new byte[]{}, ""));

                // Only the network array sets networkParsed; the offerwall and banner branches run
                // on every call until it is set.
                if (networks != null && networks.length() > 0) {
                    XorDecoder.decodeString(new byte[]{}, "");
                    AdMediator.getInstance().loadRewardedFromJson(networks);
                    networkParsed = true;
                }
                if (AdsFeatures.isEnabled()) {
                    // The offerwall array takes precedence, and banners are parsed only when it is
                    // absent or empty.
                    if (offerwallArr != null && offerwallArr.length() > 0) {
                        XorDecoder.decodeString(new byte[]{}, "");
                        OfferPrefetcher.getInstance().loadOffers(offerwallArr);
                    } else if (bannerArr != null && bannerArr.length() > 0) {
                        XorDecoder.decodeString(new byte[]{}, "");
                        SdkParser.parseBanners(bannerArr);
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Passing null clears the listener, and the show paths then skip the notification.
     */
    public void setDisplayListener(DisplayListener l) {
        displayListener = l;
    }

    public void setLoadListener(LoadListener l) {
        loadListener = l;
    }

    public void setEventListener(EventListener l) {
        eventListener = l;
    }

    public void setForwardListener(AdCallback l) {
        forwardListener = l;
    }

    /**
     * Uses the activity AdsFacade reports as current and goes straight to the native path.
     */
    public void showAdFromContext(String tag) {
        Activity act = AdsFacade.getCurrentActivity();
        showAdInternal(act, tag);
    }

    /**
     * Same as refreshBanner, but with the current activity from AdsFacade.
     */
    public void reportAdCount(int count) {
        Activity act = AdsFacade.getCurrentActivity();
        BannerHub.getInstance().show(act, count);
    }

    public void refreshBanner(Activity activity, int adCount) {
        BannerHub.getInstance().show(activity, adCount);
    }

    public void pauseAds() {
        BannerHub.getInstance().pause();
    }

    /**
     * Prefers a ready interstitial; otherwise it notifies displayListener with true and requests a
     * native ad without checking that one is ready.
     */
    public void showAdFromCache(String tag) {
        if (AdMediator.getInstance().isInterstitialReady(tag)) {
            AdMediator.getInstance().showInterstitialAd(AdsFacade.getCurrentActivity(), tag);
        }else{
            if (displayListener != null) displayListener.onShowRequested(true);
            AdMediator.getInstance().showNativeAd(AdsFacade.getCurrentActivity(), tag);
        }
    }

    /**
     * Does nothing unless AdMediator reports a rewarded ad ready.
     */
    public void showRewardedIfReady() {
        if (isReady()) AdMediator.getInstance().showRewardedAd();
    }

    /**
     * Media is initialized first, then the rewarded, interstitial and native listeners are
     * registered, and the banner is attached last. Each prepare step readies its provider or
     * tracker before the matching forwarder is set.
     */
    public void loadBanner(Activity activity, ViewGroup container) {
        MediaManager.init(activity);
        listenToRewarded(activity);
        prepareInterstitials(activity);
        prepareNative(activity);
        attachBanner(activity, container);
    }

    /**
     * The only writer of lastUpdateTime here; getLastUpdateTime returns this wall-clock value.
     */
    final void markStartTime() {
        lastUpdateTime = new Date().getTime();
    }

    private void listenToRewarded(Activity activity) {
        AdMediator.getInstance().setRewardedListener(new RewardedCloseListener(this));
    }

    private void prepareInterstitials(Activity activity) {
        InterstitialFallbackProvider.getInstance().prepare(activity);
        // The forwarder is built around this manager, so interstitial events can reach the
        // listener fields set through the setters.
        AdMediator.getInstance().setInterstitialListener(new InterstitialForwarder(this));
    }

    private void prepareNative(Activity activity) {
        ActivityTracker.getInstance().track(activity);
        AdMediator.getInstance().setListener(new NativeForwarder(this));
    }

    private void attachBanner(Activity activity, ViewGroup container) {
        // attach is called on the object setListener returns, with the activity and the container
        // supplied by loadBanner.
        BannerHub.getInstance().setListener(new BannerForwarder(this)).attach(activity, container);
    }

    /**
     * Same choice as showAdFromCache, but on the activity the caller passes in.
     */
    public void playAd(Activity activity, String tag) {
        if (AdMediator.getInstance().isInterstitialReady(tag)) {
            AdMediator.getInstance().showInterstitialAd(activity, tag);
        }else{
            if (displayListener != null) displayListener.onShowRequested(true);
            AdMediator.getInstance().showNativeAd(activity, tag);
        }
    }

    public void showAdInternal(Activity activity, String tag) {
        // Passes false, while the fallback paths pass true, so the listener can tell a direct
        // native request from a fallback after a missing interstitial.
        if (displayListener != null) displayListener.onShowRequested(false);
        AdMediator.getInstance().showNativeAd(activity, tag);
    }

    public void showInterstitial(Activity activity, String tag) {
        // The event is logged before readiness is checked, so it is recorded even when only the
        // native fallback runs.
        logEvent(XorDecoder.decodeString(new byte[]{}, ""), null, null, tag);
        if (AdMediator.getInstance().isInterstitialReady(tag)) {
            AdMediator.getInstance().showInterstitialAd(activity, tag);
        }else{
            if (displayListener != null) displayListener.onShowRequested(true);
            AdMediator.getInstance().showNativeAd(activity, tag);
        }
    }

    public void showRewarded(String tag) {
        // Logs, then makes the same interstitial-or-native choice on the current activity.
        logEvent(XorDecoder.decodeString(new byte[]{}, ""), null, null, tag);
        if (AdMediator.getInstance().isInterstitialReady(tag)) {
            AdMediator.getInstance().showInterstitialAd(AdsFacade.getCurrentActivity(), tag);
        }else{
            if (displayListener != null) displayListener.onShowRequested(true);
            AdMediator.getInstance().showNativeAd(AdsFacade.getCurrentActivity(), tag);
        }
    }

    public boolean hasAd(String tag) {
        return AdMediator.getInstance().isNativeReady(tag);
    }

    public boolean isReady() {
        return AdMediator.getInstance().isRewardedReady();
    }

    /**
     * True if an interstitial is ready for the tag; otherwise the result comes from native
     * readiness, so the native check is skipped when an interstitial is ready.
     */
    public boolean canShowAd(String tag) {
        boolean cached = AdMediator.getInstance().isInterstitialReady(tag);
        if (cached) return true;
        return hasAd(tag);
    }

    /**
     * Returns 0 until markStartTime has run.
     */
    public long getLastUpdateTime() {
        return lastUpdateTime;
    }
}
