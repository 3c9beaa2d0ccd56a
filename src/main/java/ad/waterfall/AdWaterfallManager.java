/*
 * Keeps one process-wide set of ad units in four ordered lists (native, banner, interstitial and
 * rewarded) and shows them as a waterfall. loadAdsFromJson rebuilds one list from a JSON array,
 * always tops it up with a default unit through addAdapter, and prepares every list once the SDK
 * reports ready. Each show method walks its list in order and shows the first unit that can serve.
 * If none can, it falls back to a basic "direct" unit and reloads the list at the end; an empty
 * list hands the request to AdManager. Listeners are created before any unit, because units
 * receive them when built.
 */
package ad.waterfall;

import ads.core.AdsFacade;
import ads.core2.InterstitialUnitListener;
import ads.core2.AdState;
import ads.core2.AdStateListener;
import ads.core2.AdStatusListener;
import ads.core2.BannerAd;
import ads.core2.BaseAd;
import ads.core2.InterstitialUnit;
import app.ads.AdProvider;
import app.ads.BasicBannerAdapter;
import app.ads.CustomBannerAdapter;
import app.ads.CustomRewardedAdapter;
import app.ads.BasicRewardedAdapter;
import app.ads.NativeAd;
import app.ads.SplashAdProvider;
import app.ads.VideoAdProvider;
import app.codec2.XorDecoder;

import ads.callback.AdCallback;

import fallback.AdActivityHandler;
import fallback.GatewayActivityHandler;
import fallback.UnifiedAdsHost;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.britelix.inmobi.common.log.AppLogger;
import com.britelix.inmobi.sdk.ads.AdSettings;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdWaterfallManager {

    private static final String DECODED_CONSTANT = XorDecoder.decodeString(new byte[]{}, "");
    /**
     * Created eagerly during class initialisation, and the constructor already builds default
     * units through AdsFacade.getApplication(), so the first use of this class runs that code.
     */
    private static final AdWaterfallManager instance = new AdWaterfallManager();
    /**
     * Set only through the public setters; package-private, so other classes in this package can
     * reach them.
     */
    AdCallback primaryCallback;
    AdCallback secondaryCallback;
    AdCallback tertiaryCallback;
    /**
     * Handed to every native unit built here, so it must exist before addAdapter or
     * loadAdsFromJson builds one.
     */
    private listeners.AdCallback nativeListener;
    /**
     * List order is the waterfall order used by the show methods; entries come from
     * loadAdsFromJson or addAdapter.
     */
    private List<BaseAd> nativeAds = new ArrayList<>();
    List<BannerAd> bannerAds = new ArrayList<>();
    private List<InterstitialUnit> interstitialAds = new ArrayList<>();
    private List<AdState> rewardedAds = new ArrayList<>();
    /**
     * Each ready flag is cleared after every show call of its type and set again only when that
     * call reached the end of the waterfall; the matching refresh method reloads units only while
     * it is true.
     */
    private boolean bannerReady = false;
    private boolean interstitialReady = false;
    private boolean rewardedReady = false;
    /**
     * When true, showRewarded returns without showing anything; no other method here reads it.
     */
    boolean loading = false;
    /**
     * Changed by parseConfig; only showRewarded checks it, so the other show methods run
     * regardless.
     */
    private boolean enabled = true;
    private AdStatusListener bannerListener;
    private InterstitialUnitListener interstitialListener;
    private AdStateListener rewardedListener;


    /**
     * Private, so the static instance is the only one.
     */
    private AdWaterfallManager() {
        initListeners();
    }

    /**
     * Gates each prepare() pass in loadAdsFromJson on the SDK reporting ready.
     */
    private boolean isAllowed() {

        return AdsFacade.isSdkReady();
    }

    /**
     * Reloads every interstitial unit, but only while interstitialReady is set, meaning the last
     * showInterstitial call ran to the end of the waterfall; otherwise it does nothing.
     */
    final void refreshInterstitials() {
        if (interstitialReady) {
            if (this.interstitialAds != null && this.interstitialAds.size() > 0) for (int i = 0; i < this.interstitialAds.size(); i++) {
                this.interstitialAds.get(i).load();
            }
        }
    }

    /**
     * Same rule as refreshInterstitials, keyed on bannerReady.
     */
    final void refreshBanners() {
        if (bannerReady) {
            if (this.bannerAds != null && this.bannerAds.size() > 0) for (int i = 0; i < this.bannerAds.size(); i++) {
                this.bannerAds.get(i).load();
            }
        }
    }

    /**
     * Same rule as refreshInterstitials, keyed on rewardedReady.
     */
    final void refreshRewarded() {
        if (rewardedReady) {
            if (this.rewardedAds != null && this.rewardedAds.size() > 0) for (int i = 0; i < this.rewardedAds.size(); i++) {
                this.rewardedAds.get(i).load();
            }
        }
    }

    private void initNativeListener() {
        nativeListener = new AdListenerForwarder(this);
    }

    private void initInterstitialListener() {
        interstitialListener = new AdEventForwarder(this);
    }

    /**
     * Calls addAdapter with three type keys, and with a fourth only when AdSettings.isEnabled().
     * addAdapter ignores a type whose list already holds units.
     */
    private void addDefaultAdapters() {
        addAdapter(XorDecoder.decodeString(new byte[]{}, ""));
        addAdapter(XorDecoder.decodeString(new byte[]{}, ""));
        addAdapter(XorDecoder.decodeString(new byte[]{}, ""));
        if (AdSettings.isEnabled()) addAdapter(XorDecoder.decodeString(new byte[]{}, ""));
    }

    private void dispatchActivity(Activity activity) {
        AdActivityHandler.getInstance().handle(activity);
    }

    private void initRewardedListener() {
        rewardedListener = new AdStateForwarder(this);
    }

    /**
     * Adds one fallback unit for the type named by adType, with priority and timeout -1. It adds
     * the unit only when that type's list is empty, so repeated calls never stack duplicates. The
     * first key equal to adType wins and returns; a null or unmatched type adds nothing.
     */
    private void addAdapter(String adType) {
        if (XorDecoder.decodeString(new byte[]{}, "").equals(adType)) {
            if (nativeAds.size() == 0) {
                AdProvider adMob = new AdProvider(AdsFacade.getApplication(), XorDecoder.decodeString(new byte[]{}, ""));
                adMob.setPriority(-1);
                adMob.setTimeout(-1);
                adMob.setCallback(nativeListener);
                nativeAds.add(adMob);
            }
            return;
        }
        if (XorDecoder.decodeString(new byte[]{}, "").equals(adType)) {
            if (bannerAds.size() == 0) {
                BasicBannerAdapter adMob = new BasicBannerAdapter(AdsFacade.getApplication(), XorDecoder.decodeString(new byte[]{}, ""));
                adMob.setPriority(-1);
                adMob.setTimeout(-1);
                adMob.setStatusListener(bannerListener);
                bannerAds.add(adMob);
            }
            return;
        }
        if (XorDecoder.decodeString(new byte[]{}, "").equals(adType)) {
            if (interstitialAds.size() == 0) {
                VideoAdProvider adMob = new VideoAdProvider(AdsFacade.getApplication(), XorDecoder.decodeString(new byte[]{}, ""));
                adMob.setPriority(-1);
                adMob.setTimeout(-1);
                adMob.setEventListener(interstitialListener);
                interstitialAds.add(adMob);
            }
            return;
        }
        if (XorDecoder.decodeString(new byte[]{}, "").equals(adType)) {
            if (rewardedAds.size() == 0) {
                BasicRewardedAdapter adMob = new BasicRewardedAdapter(AdsFacade.getApplication(), XorDecoder.decodeString(new byte[]{}, ""));
                adMob.setPriority(-1);
                adMob.setTimeout(-1);
                adMob.setStateListener(rewardedListener);
                rewardedAds.add(adMob);
            }
        }
    }

    /**
     * Builds a JSON record holding the ad id plus whichever of placement, priority and timeout are
     * non-empty; TextUtils.isEmpty treats null as empty. The record is nested under a fixed outer
     * entry and passed to AppLogger.info. Exceptions are printed and not passed on to the caller.
     */
    final void logEvent(String adId, String placement, String priority, String timeout) {
        try {
            JSONObject topObj = new JSONObject();
            JSONObject logData = new JSONObject();
            logData.put(XorDecoder.decodeString(new byte[]{}, ""), adId);
            if (!TextUtils.isEmpty(placement)) {
                logData.put(XorDecoder.decodeString(new byte[]{}, ""), placement);
            }
            if (!TextUtils.isEmpty(priority)) {
                logData.put(XorDecoder.decodeString(new byte[]{}, ""), priority);
            }
            if (!TextUtils.isEmpty(timeout)) {
                logData.put(XorDecoder.decodeString(new byte[]{}, ""), timeout);
            }
            topObj.put(XorDecoder.decodeString(new byte[]{}, ""), XorDecoder.decodeString(new byte[]{}, ""));
            topObj.put(XorDecoder.decodeString(new byte[]{}, ""), logData);
            AppLogger.info(XorDecoder.decodeString(new byte[]{}, ""), topObj);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters: the four listeners must exist before addDefaultAdapters, because addAdapter
     * hands the current listener fields to each new unit, and a unit built earlier would be given
     * null.
     */
    private void initListeners() {
        initInterstitialListener();
        initBannerListener();
        initNativeListener();
        initRewardedListener();
        addDefaultAdapters();
    }

    public static AdWaterfallManager getInstance() {
        return instance;
    }

    private void initBannerListener() {
        bannerListener = new AdStatusForwarder(this);
    }

    /**
     * Empties only the list whose key equals adType; other lists and unknown types are left as
     * they are.
     */
    private void clearAds(String adType) {
        if (XorDecoder.decodeString(new byte[]{}, "").equals(adType)) {
            if (nativeAds != null) {
                nativeAds.clear();
            }
            return;
        }
        if (XorDecoder.decodeString(new byte[]{}, "").equals(adType)) {
            if (bannerAds != null) {
                bannerAds.clear();
            }
            return;
        }
        if (XorDecoder.decodeString(new byte[]{}, "").equals(adType)) {
            if (interstitialAds != null) {
                interstitialAds.clear();
            }
            return;
        }
        if (XorDecoder.decodeString(new byte[]{}, "").equals(adType)) {
            if (rewardedAds != null) {
                rewardedAds.clear();
            }
        }
    }

    /**
     * Shows one rewarded unit by walking rewardedAds as a waterfall. It does nothing while
     * disabled or loading, and hands off to AdManager when the list is empty.
     */
    public void showRewarded() {
        if (!enabled) return;

        if (loading) return;

        if (rewardedAds != null && rewardedAds.size() > 0) {
            int adsSize = rewardedAds.size();
            boolean finish = false;
            boolean finalCheck = false;
            // The first BasicRewardedAdapter in the list serves as the fallback whenever the
            // waterfall cannot show a preferred unit.
            BasicRewardedAdapter directAd = null;
            for (int i = 0; i < adsSize; i++) {
                AdState ad = rewardedAds.get(i);
                if (ad instanceof BasicRewardedAdapter) {
                    directAd = (BasicRewardedAdapter) ad;
                    break;
                }
            }


            // A single unit is shown without any availability check; finalCheck stays false, so
            // rewardedReady ends false and nothing is reloaded.
            if (adsSize == 1) {
                AdState currentAd = rewardedAds.get(0);
                finish = true;
                currentAd.showAd();
            } else {
                for (int i = 0; i < adsSize; i++) {
                    AdState ad = rewardedAds.get(i);
                    // A custom unit must be both available and ready. If it is available but not
                    // ready, the direct unit is shown instead, or, with no direct unit, the loop
                    // moves on.
                    if (ad instanceof CustomRewardedAdapter) {
                        if (ad.isAvailable()) {
                            if (ad.isReady()) {
                                if (ad.isFinal() && (i == adsSize - 1)) {
                                    finalCheck = true;
                                }

                                //show ad and finish
                                ad.showAd();
                            } else if (directAd != null) {
                                //show direct and finish
                                directAd.showAd();
                            } else {
                                //continue
                                continue;
                            }
                            finish = true;
                            break;
                        } else if ((i == (adsSize - 1))) {
                            if (directAd != null) {
                                directAd.showAd();
                                finish = true;
                                finalCheck = true;
                                break;
                            } else {
                                finalCheck = true;
                            }
                        }
                    } else {
                        // Any other unit is shown as soon as it is available, with no readiness
                        // check.
                        if (ad.isAvailable()) {
                            if (ad.isFinal() && (i == adsSize - 1)) {
                                finalCheck = true;
                            }

                            //show ad and finish
                            finish = true;
                            ad.showAd();
                            break;
                        } else if ((i == (adsSize - 1))) {
                            if (directAd != null) {
                                directAd.showAd();
                                finish = true;
                                finalCheck = true;
                                break;
                            } else {
                                finalCheck = true;
                            }
                        }
                    }

                }
            }


            if (!finish && directAd != null) {
                directAd.showAd();
            }
            // Example: with [custom unavailable, basic unavailable], index 0 is skipped. Index 1
            // is last, so the basic unit is shown as the direct unit and finalCheck is set;
            // rewardedReady becomes true and both units reload. Showing an earlier unit leaves
            // rewardedReady false, so refreshRewarded does nothing.
            rewardedReady = false;
            if (finalCheck) {
                rewardedReady = true;
                // end of the waterfall reached: reload every ad
                if (rewardedAds != null && rewardedAds.size() > 0) for (AdState ad : rewardedAds) {
                    ad.load();
                }
            }
        } else {
            // No rewarded units here, so AdManager handles the request.
            AdManager.getInstance().showRewardedIfReady();
        }

    }

    /**
     * Sets enabled from one integer in the JSON: 0 enables and any other value disables. optInt
     * yields 0 for a missing or non-numeric key, so such configs keep ads enabled. Unparsable JSON
     * is printed and leaves enabled unchanged.
     */
    public void parseConfig(String res) {
        try {
            JSONObject configOpt = new JSONObject(res);
            int enabledInt = configOpt.optInt(XorDecoder.decodeString(new byte[]{}, ""));
            enabled = enabledInt == 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when any interstitial unit reports canShow for the placement; the search stops at the
     * first match and returns false for an empty list.
     */
    public boolean hasInterstitialFor(String placement) {
        boolean ret = false;
        if (this.interstitialAds != null && this.interstitialAds.size() > 0) for (InterstitialUnit ad : this.interstitialAds) {
            boolean show = ad.canShow(placement);
            if (show) {
                ret = true;
                break;
            }
        }

        return ret;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Same rule as hasInterstitialFor, over the banner units.
     */
    public boolean hasBannerFor(String placement) {
        boolean ret = false;

        if (this.bannerAds != null && this.bannerAds.size() > 0) for (BannerAd ad : this.bannerAds) {
            boolean show = ad.canShow(placement);
            if (show) {
                ret = true;
                break;
            }
        }

        return ret;
    }

    /**
     * Calls release on every native unit; the units stay in nativeAds, so showNative can still
     * reach them afterwards.
     */
    public void releaseNativeAds() {
        if (nativeAds != null && nativeAds.size() > 0) {
            for (BaseAd ad : nativeAds) {
                ad.release();
            }
        }
    }

    /**
     * Passes the activity to the activity handler, then the gateway handler, then shows the
     * unified host in the group, in that order.
     */
    private void setupAdViews(Activity activity, ViewGroup group) {
        dispatchActivity(activity);
        dispatchGateway(activity);
        showUnifiedAds(activity, group);
    }

    private void dispatchGateway(Activity activity) {
        GatewayActivityHandler.getInstance().handle(activity);
    }

    public void setPrimaryCallback(AdCallback primaryCallback) {
        this.primaryCallback = primaryCallback;
    }

    /**
     * Same waterfall as showRewarded, but for banners. The direct fallback is the first
     * BasicBannerAdapter, and a CustomBannerAdapter must be available and canShow the placement.
     * enabled and loading are not checked.
     */
    public void showBanner(Activity activity, String placement) {
        if (bannerAds != null && bannerAds.size() > 0) {
            int adsSize = bannerAds.size();
            boolean finish = false;
            boolean finalCheck = false;
            BasicBannerAdapter directAd = null;
            for (int i = 0; i < adsSize; i++) {
                BannerAd ad = bannerAds.get(i);
                if (ad instanceof BasicBannerAdapter) {
                    directAd = (BasicBannerAdapter) ad;
                    break;
                }
            }

            // A single unit is shown unchecked, and bannerReady ends false.
            if (adsSize == 1) {
                BannerAd currentAd = bannerAds.get(0);
                finish = true;
                currentAd.show(activity, placement);

            } else {
                for (int i = 0; i < adsSize; i++) {
                    BannerAd ad = bannerAds.get(i);
                    if (ad instanceof CustomBannerAdapter) {
                        if (ad.isAvailable()) {
                            if (ad.canShow(placement)) {
                                if (ad.isFinal() && (i == adsSize - 1)) {
                                    finalCheck = true;
                                }

                                //show ad and finish
                                ad.show(activity, placement);
                            } else if (directAd != null) {
                                //show direct and finish
                                directAd.show(activity, placement);
                            } else {
                                //continue
                                continue;
                            }
                            finish = true;
                            break;
                        } else if ((i == (adsSize - 1))) {
                            if (directAd != null) {
                                directAd.show(activity, placement);
                                finish = true;
                                finalCheck = true;
                                break;
                            } else {
                                finalCheck = true;
                            }
                        }
                    } else {
                        if (ad.isAvailable()) {
                            if (ad.isFinal() && (i == adsSize - 1)) {
                                finalCheck = true;
                            }

                            //show ad and finish
                            finish = true;
                            ad.show(activity, placement);
                            break;
                        } else if ((i == (adsSize - 1))) {

                            if (directAd != null) {
                                directAd.show(activity, placement);
                                finish = true;
                                finalCheck = true;
                                break;
                            } else {
                                finalCheck = true;
                            }
                        }
                    }

                }
            }
            if (!finish && directAd != null) {
                directAd.show(activity, placement);
            }
            // bannerReady is true only after a call that reached the end of the list, which is
            // what lets refreshBanners reload.
            bannerReady = false;
            if (finalCheck) {
                bannerReady = true;
                // end of the waterfall reached: reload every ad
                if (bannerAds != null && bannerAds.size() > 0) for (BannerAd ad : bannerAds) {
                    ad.load();
                }
            }
        } else {
            // No banner units here, so AdManager shows instead.
            AdManager.getInstance().showAdInternal(activity, placement);
        }
    }

    /**
     * Rebuilds the list for adType from jsa, then makes sure a fallback unit exists and prepares
     * all four lists. A null or empty array keeps the current list, since clearAds runs only when
     * there are items.
     */
    public void loadAdsFromJson(JSONArray jsa, String adType) {
        if (jsa != null && jsa.length() > 0) {
         clearAds(adType);
            for (int i = 0; i < jsa.length(); i++) {
                // optJSONObject gives null for a non-object entry. The following opt call then
                // throws, the catch adds the fallback unit, and the loop continues with the next
                // entry.
                JSONObject item = jsa.optJSONObject(i);
                try {
                    // -1 marks a value that is absent or unparsable.
                    int priority = -1, timeout = -1, share = -1;
                    String id = null;
                    Object prio = item.opt(XorDecoder.decodeString(new byte[]{}, ""));
                    if (prio != null) {
                        try {
                            // Parsing goes through Double, so numeric strings work: "3.7" gives 3,
                            // while "abc" is swallowed and leaves -1.
                            priority = (int) Double.parseDouble(prio.toString());
                        } catch (Exception ignored) {
                        }

                    }
                    Object time = item.opt(XorDecoder.decodeString(new byte[]{}, ""));
                    if (time != null) {
                        try {
                            timeout = (int) Double.parseDouble(time.toString());
                        } catch (Exception ignored) {
                        }

                    }
                    Object impress = item.opt(XorDecoder.decodeString(new byte[]{}, ""));
                    if (impress != null) {
                        try {
                            share = (int) Double.parseDouble(impress.toString());
                        } catch (Exception ignored) {
                        }

                    }
                    // A non-string id throws ClassCastException and is handled like a bad entry. A
                    // missing id stays null, which never matches the custom id, so the non-custom
                    // class is built.
                    id = (String) item.opt(XorDecoder.decodeString(new byte[]{}, ""));
                    // Zero becomes -1 for priority and timeout, the same value used when they are
                    // missing; share keeps 0.
                    if (priority == 0) priority = -1;
                    if (timeout == 0) timeout = -1;

                    // The adType key chooses the list, and within each branch one specific id
                    // selects the alternative class. For banner, interstitial and rewarded, only
                    // that class gets share as its limit. An adType matching no key builds nothing
                    // for this entry.
                    if (XorDecoder.decodeString(new byte[]{}, "").equals(adType)) {
                        BaseAd adProvider;
                        if (XorDecoder.decodeString(new byte[]{}, "").equals(id)) {
                            adProvider = new SplashAdProvider(AdsFacade.getApplication(), id);
                        } else {
                            adProvider = new AdProvider(AdsFacade.getApplication(), id);
                        }

                        adProvider.setPriority(priority);
                        adProvider.setTimeout(timeout);
                        adProvider.setCallback(nativeListener);
                        nativeAds.add(adProvider);
                    } else if (XorDecoder.decodeString(new byte[]{}, "").equals(adType)) {
                        BannerAd adProvider;
                        if (XorDecoder.decodeString(new byte[]{}, "").equals(id)) {
                            adProvider = new CustomBannerAdapter(AdsFacade.getApplication(), id);
                            adProvider.setLimit(share);

                        } else {
                            adProvider = new BasicBannerAdapter(AdsFacade.getApplication(), id);
                        }
                        adProvider.setPriority(priority);
                        adProvider.setTimeout(timeout);
                        adProvider.setStatusListener(bannerListener);
                        bannerAds.add(adProvider);
                    } else if (XorDecoder.decodeString(new byte[]{}, "").equals(adType)) {
                        InterstitialUnit adProvider;
                        if (XorDecoder.decodeString(new byte[]{}, "").equals(id)) {
                            adProvider = new NativeAd(AdsFacade.getApplication(), id);
                            adProvider.setLimit(share);
                        } else {
                            adProvider = new VideoAdProvider(AdsFacade.getApplication(), id);
                        }
                        adProvider.setPriority(priority);
                        adProvider.setTimeout(timeout);
                        adProvider.setEventListener(interstitialListener);
                        interstitialAds.add(adProvider);
                    } else if (XorDecoder.decodeString(new byte[]{}, "").equals(adType)) {
                        AdState adProvider;
                        if (XorDecoder.decodeString(new byte[]{}, "").equals(id)) {
                            adProvider = new CustomRewardedAdapter(AdsFacade.getApplication(), id);
                            adProvider.setLimit(share);
                        } else {
                            adProvider = new BasicRewardedAdapter(AdsFacade.getApplication(), id);
                        }
                        adProvider.setStateListener(rewardedListener);
                        adProvider.setPriority(priority);
                        adProvider.setTimeout(timeout);
                        rewardedAds.add(adProvider);
                    }

                    String msg = XorDecoder.decodeString(new byte[]{}, "") + adType
                            + XorDecoder.decodeString(new byte[]{}, "") + id
                            + XorDecoder.decodeString(new byte[]{}, "") + priority
                            + XorDecoder.decodeString(new byte[]{}, "") + timeout;
                } catch (Exception e) {
                    // A failed entry falls back to the default unit. It is added only while the
                    // list is still empty, so several failures add just one unit.
                    addAdapter(adType);
                }
            }
        }

        // Guarantees a default unit when nothing was added, for example when every entry failed,
        // or when the array was empty and the list already was too.
        addAdapter(adType);
        // All four lists are prepared, not only the one just loaded, and only while the SDK
        // reports ready; the check is repeated for each list.
        if (isAllowed())
            if (this.nativeAds != null && this.nativeAds.size() > 0) for (int i = 0; i < this.nativeAds.size(); i++) {
                this.nativeAds.get(i).prepare();
            }
        if (isAllowed())
            if (this.bannerAds != null && this.bannerAds.size() > 0) for (int i = 0; i < this.bannerAds.size(); i++) {
                this.bannerAds.get(i).prepare();
            }
        if (isAllowed())
            if (this.interstitialAds != null && this.interstitialAds.size() > 0) for (int i = 0; i < this.interstitialAds.size(); i++) {
                this.interstitialAds.get(i).prepare();
            }
        if (isAllowed())
            if (this.rewardedAds != null && this.rewardedAds.size() > 0) for (int i = 0; i < this.rewardedAds.size(); i++) {
                this.rewardedAds.get(i).prepare();
            }
    }

    /**
     * Interstitial waterfall: the first VideoAdProvider is the direct fallback, and a NativeAd
     * must also canShow the placement. An empty list goes to AdManager.playAd.
     */
    public void showInterstitial(Activity activity, String placement) {
        if (interstitialAds != null && interstitialAds.size() > 0) {
            int adsSize = interstitialAds.size();
            boolean finish = false;
            boolean finalCheck = false;
            VideoAdProvider directAd = null;
            for (int i = 0; i < adsSize; i++) {
                InterstitialUnit ad = interstitialAds.get(i);
                if (ad instanceof VideoAdProvider) {
                    directAd = (VideoAdProvider) ad;
                    break;
                }
            }


            // A single unit is shown unchecked, and interstitialReady ends false.
            if (adsSize == 1) {
                InterstitialUnit currentAd = interstitialAds.get(0);
                finish = true;
                currentAd.show(activity, placement);
            } else {
                for (int i = 0; i < adsSize; i++) {
                    InterstitialUnit ad = interstitialAds.get(i);
                    if (ad instanceof NativeAd) {
                        if (ad.isAvailable()) {
                            if (ad.canShow(placement)) {
                                if (ad.isFinal() && (i == adsSize - 1)) {
                                    finalCheck = true;
                                }

                                //show ad and finish
                                ad.show(activity, placement);
                            } else if (directAd != null) {
                                //show direct and finish
                                directAd.show(activity, placement);
                            } else {
                                //continue
                                continue;
                            }
                            finish = true;
                            break;
                        } else if ((i == (adsSize - 1))) {
                            if (directAd != null) {
                                directAd.show(activity, placement);
                                finish = true;
                                finalCheck = true;
                                break;
                            } else {
                                finalCheck = true;
                            }
                        }
                    } else {
                        if (ad.isAvailable()) {
                            if (ad.isFinal() && (i == adsSize - 1)) {
                                finalCheck = true;
                            }

                            //show ad and finish
                            finish = true;
                            ad.show(activity, placement);
                            break;
                        } else if ((i == (adsSize - 1))) {
                            if (directAd != null) {
                                directAd.show(activity, placement);
                                finish = true;
                                finalCheck = true;
                                break;
                            } else {
                                finalCheck = true;
                            }
                        }
                    }

                }
            }


            if (!finish && directAd != null) {
                directAd.show(activity, placement);
            }
            // interstitialReady survives only a call that reached the end of the list, enabling
            // refreshInterstitials.
            interstitialReady = false;
            if (finalCheck) {
                interstitialReady = true;
                // end of the waterfall reached: reload every ad
                if (interstitialAds != null && interstitialAds.size() > 0) for (InterstitialUnit ad : interstitialAds) {
                    ad.load();
                }
            }

        } else {
            AdManager.getInstance().playAd(activity, placement);
        }
    }

    /**
     * Asks AdManager to load a banner first, then runs the activity, gateway and unified-host
     * steps.
     */
    public void showAdView(Activity activity, ViewGroup group) {
        AdManager.getInstance().loadBanner(activity, group);
        setupAdViews(activity, group);
    }

    public void setTertiaryCallback(AdCallback tertiaryCallback) {
        this.tertiaryCallback = tertiaryCallback;
    }

    public void setSecondaryCallback(AdCallback secondaryCallback) {
        this.secondaryCallback = secondaryCallback;
    }

    /**
     * A simpler waterfall with no ready flag: it shows the first available native unit. If none is
     * available, it reloads every unit and shows the first AdProvider as the fallback. A single
     * unit is shown unchecked, and an empty list goes to AdManager.refreshBanner.
     */
    public void showNative(Activity activity, int dialogType) {
        if (nativeAds != null && nativeAds.size() > 0) {
            int adsSize = nativeAds.size();
            if (adsSize == 1) {
                BaseAd currentAd = nativeAds.get(0);
                currentAd.show(activity, dialogType);
            } else {
                BaseAd directAd = null;

                for (int i = 0; i < adsSize; i++) {
                    if (nativeAds.get(i) instanceof AdProvider) {
                        directAd = nativeAds.get(i);
                        break;
                    }
                }
                for (int i = 0; i < adsSize; i++) {
                    BaseAd ad = nativeAds.get(i);


                    //show ad and finish
                    if (ad.isAvailable()) {
                        ad.show(activity, dialogType);
                        break;
                    } else if ((i == (adsSize - 1))) {
                        if (nativeAds != null && nativeAds.size() > 0) for (BaseAd ad2 : nativeAds) {
                            ad2.load();
                        }
                        if (directAd != null) directAd.show(activity, dialogType);
                    }
                }
            }
        } else {
            AdManager.getInstance().refreshBanner(activity, dialogType);
        }
    }

    private void showUnifiedAds(Activity activity, ViewGroup group) {

        UnifiedAdsHost.getInstance().show(activity, group);
    }
}
