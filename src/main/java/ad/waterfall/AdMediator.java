/*
 * Keeps three lists of ad units (fullscreen bid units, native items and reward ads), fills them
 * from config maps or JSON arrays, and starts their loads when the SDK reports ready. Each show
 * call picks a unit in one of two ways, chosen by AdSwitches.isBestEcpmMode(): the highest eCPM
 * among showable units, or the first showable unit in list order (a waterfall). When no unit in a
 * list can show, a fallback provider for that format is asked instead. After a waterfall show, a
 * per-format flag records whether every unit was reloaded, and the refresh methods repeat that
 * reload only while the flag is set. Unit callbacks go to bridge listeners built in the
 * constructor, and every loader replaces its list's contents, falling back to one default unit on
 * an empty or failing config.
 */
package ad.waterfall;

import app.ads.NativeAdUnit;
import app.ads.NotifyAd;
import app.ads.SplashAd;
import app.codec2.XorDecoder;
import ads.core.AdsFacade;
import ads.core2.FullscreenBidUnit;
import ads.core2.AdEventListener;
import ads.core2.AdItemListener;
import ads.core2.AdItem;
import ads.core2.AdListener;
import ads.core2.BaseRewardAd;
import app.ads.BannerAd;
import app.ads.BestPriceInterstitialAd;
import app.ads.NativeVideoAd;
import com.britelix.inmobi.common.adjust.DebugAssist;
import com.britelix.inmobi.common.log.AppContextHolder;
import com.britelix.inmobi.sdk.ads.AdSwitches;

import android.app.Activity;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import fallback.ActivityTracker;
import fallback.InterstitialFallbackProvider;
import fallback.RewardedFallbackProvider;

/**
 * Mediator class for managing ad lifecycle across different ad types.
 * Handles interstitial, native, and rewarded ads.
 */
public class AdMediator {
    /**
     * Created lazily by the first getInstance call and then reused for every later call.
     */
    private static AdMediator instance;

    private final String defaultTag = XorDecoder.decodeString(new byte[]{}, "");

    /**
     * External listener, held only for getInterstitialListener; the interstitial units themselves
     * report to interstitialAdListener.
     */
    private AdEventListener interstitialListener;

    /**
     * External native listener, written by setListener and read back by getListener; no unit is
     * wired to it here.
     */
    private AdItemListener listener;
    private List<BaseRewardAd> rewardedAds;
    /**
     * Written by setRewardedListener and left at package access with no getter in this class, so
     * other classes in the package read the field directly.
     */
    AdListener rewardedListener;
    /**
     * The bridge listener given to every reward unit built by loadRewardedFromJson and resetAds.
     */
    private AdListener rewardedAdListener;
    /**
     * Order matters: the waterfall tries units in this list's order, which is the order of the
     * config entries that built it.
     */
    private List<FullscreenBidUnit> interstitialAds;

    /**
     * Cleared by each interstitial waterfall show that had units and set again only if that show
     * reloaded every unit; refreshInterstitials reloads only while it is true.
     */
    private boolean interstitialReady;

    private boolean rewardedReady;

    /**
     * Native units in config order; showNative and the native waterfall scan this list front to
     * back.
     */
    private List<AdItem> nativeAds;

    private AdEventListener interstitialAdListener;
    private AdItemListener nativeAdListener;

    /**
     * Native counterpart of interstitialReady, written only by showNativeWaterfall and read by
     * refreshNative.
     */
    private boolean nativeReady;

    /**
     * Private constructor. Initializes all ad lists and default listeners.
     */
    private AdMediator() {
        // All three lists exist before any load call, so the show and readiness checks see empty
        // lists rather than null.
        this.interstitialAds = new ArrayList<>();
        // Each bridge is handed this mediator, so unit callbacks can reach the mediator's state.
        this.interstitialAdListener = new AdListenerBridge(this);
        this.nativeAds = new ArrayList<>();
        this.nativeAdListener = new NativeAdListener(this);
        this.rewardedAds = new ArrayList<>();
        this.rewardedAdListener = new RewardedAdListener(this);
    }

    /**
     * Reloads all interstitial ads if a reload was requested by the last show.
     */
    final void refreshInterstitials() {
        // The flag is never cleared here, so every call reloads all units again until the next
        // waterfall show resets it.
        if (interstitialReady && interstitialAds != null && interstitialAds.size() > 0) {
            for (int i = 0; i < interstitialAds.size(); i++) {
                FullscreenBidUnit ad = interstitialAds.get(i);
                ad.reload();
            }
        }
    }

    /**
     * Reloads all native ads if a reload was requested by the last show.
     */
    final void refreshNative() {
        // Same rule as refreshInterstitials: reloads every native unit only while the last native
        // waterfall left nativeReady set.
        if (nativeReady && nativeAds != null && nativeAds.size() > 0) {
            for (int i = 0; i < nativeAds.size(); i++) {
                AdItem ad = nativeAds.get(i);
                ad.reload();
            }
        }
    }

    /**
     * Reloads all rewarded ads if a reload was requested by the last show.
     */
    final void refreshRewarded() {
        // Reloads every reward unit only while the last rewarded waterfall left rewardedReady set;
        // this method never clears the flag.
        if (rewardedReady && rewardedAds != null && rewardedAds.size() > 0) {
            for (int i = 0; i < rewardedAds.size(); i++) {
                BaseRewardAd splashAd = rewardedAds.get(i);
                splashAd.reload();
            }
        }
    }

    /**
     * Shows the best available rewarded ad based on eCPM.
     */
    private void showBestRewarded() {
        // An empty list skips the eCPM comparison and goes straight to RewardedFallbackProvider in
        // the else branch below.
        if (rewardedAds != null && rewardedAds.size() > 0) {
            if (rewardedAds.size() == 1) {
                BaseRewardAd splashAd = rewardedAds.get(0);
                // Best mode passes true to canShow, while the waterfall methods pass false.
                boolean rewardedPlayable = splashAd.canShow(true);
                if (rewardedPlayable) {
                    splashAd.show();
                } else {
                    RewardedFallbackProvider.getInstance().show();
                }
            } else {
                // Collects every unit that reports showable, keeping list order so that ties later
                // resolve to the earliest unit.
                List<BaseRewardAd> readyToPlayList = new ArrayList<>();
                for (int i = 0; i < rewardedAds.size(); i++) {
                    BaseRewardAd splashAd = rewardedAds.get(i);
                    boolean rewardedPlayable = splashAd.canShow(true);
                    if (rewardedPlayable) {
                        readyToPlayList.add(splashAd);
                    }
                }
                if (DebugAssist.isEnabled(AppContextHolder.getAppContext())) {
                    for (BaseRewardAd splashAd : readyToPlayList) {
                        String entry = XorDecoder.decodeString(new byte[]{}, "") + splashAd.getAdUnit() +
                                XorDecoder.decodeString(new byte[]{}, "") + splashAd.getEcpm();
                    }
                }

                // Linear scan for the highest eCPM; the strict comparison keeps the earlier unit
                // on a tie, so ready eCPMs 2.0, 3.5 and 3.5 pick the unit at index 1.
                if (readyToPlayList.size() > 1) {
                    BaseRewardAd splashAd = readyToPlayList.get(0);
                    double bestEcpm = splashAd.getEcpm();
                    for (int i = 1; i < readyToPlayList.size(); i++) {
                        BaseRewardAd splashAd1 = readyToPlayList.get(i);
                        double ecpm = splashAd1.getEcpm();
                        if (bestEcpm < ecpm) {
                            bestEcpm = ecpm;
                            splashAd = splashAd1;
                        }
                    }
                    splashAd.show();
                } else if (readyToPlayList.size() == 1) {
                    BaseRewardAd splashAd = readyToPlayList.get(0);
                    splashAd.show();
                } else {
                    // Units exist but none is showable, so the reward fallback provider shows
                    // instead; this path has no isLoaded retry, unlike the native and interstitial
                    // ones.
                    RewardedFallbackProvider.getInstance().show();
                }
            }
        } else {
            // Reached only when no reward units are configured at all.
            RewardedFallbackProvider.getInstance().show();
        }
    }


    /**
     * Shows the first loaded native ad, or the fallback native ad if none is loaded.
     *
     * @param activity  Activity context.
     * @param placement Ad placement string.
     */
    private void showNative(Activity activity, String placement) {
        // Second pass used after canShow has rejected every unit: it accepts any unit whose
        // isLoaded is true, shows only the first such unit in list order, and otherwise hands the
        // placement to ActivityTracker.
        boolean changed = false;
        if (nativeAds != null && nativeAds.size() > 0) {
            for (int i = 0; i < nativeAds.size(); i++) {
                AdItem ad = nativeAds.get(i);
                boolean ready = ad.isLoaded();
                if (ready) {
                    ad.show(activity, placement);
                    changed = true;
                    break;
                }
            }
        }
        if (!changed) {
            ActivityTracker.getInstance().show(activity, placement);
        }
    }

    /**
     * Returns whether it's allowed to cache ads (SDK ready).
     */
    private boolean canCache() {
        // Every load loop in this class is gated on this check, so units built before the SDK is
        // ready are created but not loaded.
        return AdsFacade.isSdkReady();
    }

    /**
     * Shows the first loaded interstitial ad, or the fallback interstitial if none is loaded.
     *
     * @param activity  Activity context.
     * @param placement Ad placement string.
     */
    private void showInterstitial(Activity activity, String placement) {
        // Interstitial form of showNative: the first unit whose isLoaded is true is shown,
        // otherwise InterstitialFallbackProvider gets the activity and placement.
        boolean changed = false;
        if (interstitialAds != null && interstitialAds.size() > 0) {
            for (int i = 0; i < interstitialAds.size(); i++) {
                FullscreenBidUnit ad = interstitialAds.get(i);
                boolean ready = ad.isLoaded();
                if (ready) {
                    ad.show(activity, placement);
                    changed = true;
                    break;
                }
            }
        }
        if (!changed) {
            InterstitialFallbackProvider.getInstance().show(activity, placement);
        }
    }

    /**
     * Returns the singleton instance of this class.
     */
    public static AdMediator getInstance() {
        // Has no synchronization, so the single instance relies on every caller reaching it from
        // the same thread.
        if (instance == null) {
            instance = new AdMediator();
        }
        return instance;
    }

    // Shows the first showable ad in list order; decides whether all ads get reloaded afterwards.
    private void showInterstitialWaterfall(Activity activity, String placement) {
        if (interstitialAds != null && interstitialAds.size() > 0) {
            int size = interstitialAds.size();
            boolean changed = false;
            boolean refreshAll = false;
            // With one unit, every unit is reloaded after the show attempt whether or not it
            // showed.
            if (size == 1) {
                FullscreenBidUnit ad = interstitialAds.get(0);
                boolean ready = ad.canShow(false);
                if (ready) {
                    changed = true;
                    ad.show(activity, placement);
                }
                refreshAll = true;
            } else {
                // Walks units in list order and stops at the first one that canShow(false)
                // accepts.
                for (int i = 0; i < size; i++) {
                    FullscreenBidUnit ad = interstitialAds.get(i);
                    boolean ready = ad.canShow(false);
                    if (ready) {
                        // A shown unit marks a full reload only if it is the last in the list and
                        // needsReload(false) is true; with three units, showing index 1 leaves
                        // refreshAll as the skipped units set it.
                        if (ad.needsReload(false) && i == size - 1) {
                            refreshAll = true;
                        }
                        changed = true;
                        ad.show(activity, placement);
                        break;
                    } else {
                        // A skipped unit marks a full reload if it is not loading or is the last
                        // one; so when nothing is showable, the last index always sets refreshAll,
                        // and a skipped idle unit at index 0 sets it even when index 1 then shows.
                        if (!ad.isLoading(false) || i == size - 1) {
                            refreshAll = true;
                        }
                    }
                }
            }
            // Nothing passed canShow, so showInterstitial retries by isLoaded and then falls back
            // to the provider.
            if (!changed) {
                showInterstitial(activity, placement);
            }
            // Reset on every waterfall show and set again only when the reload below runs, which
            // is the state refreshInterstitials checks.
            interstitialReady = false;
            if (refreshAll) {
                interstitialReady = true;
                // Reloads every unit, the one just shown included.
                for (int i = 0; i < interstitialAds.size(); i++) {
                    FullscreenBidUnit ad = interstitialAds.get(i);
                    ad.reload();
                }
            }
        } else {
            // With no configured units, the flag is left as it was and the fallback provider shows
            // directly.
            InterstitialFallbackProvider.getInstance().show(activity, placement);
        }
    }

    /**
     * Native twin of showInterstitialWaterfall: it uses the same canShow(false), needsReload and
     * isLoading rules on nativeAds, falls back through showNative, and sets nativeReady when every
     * unit gets reloaded.
     */
    private void showNativeWaterfall(Activity activity, String placement) {
        if (nativeAds != null && nativeAds.size() > 0) {
            int size = nativeAds.size();
            boolean changed = false;
            boolean refreshAll = false;
            if (size == 1) {
                AdItem ad = nativeAds.get(0);
                boolean ready = ad.canShow(false);
                if (ready) {
                    changed = true;
                    ad.show(activity, placement);
                }
                refreshAll = true;
            } else {
                for (int i = 0; i < size; i++) {
                    AdItem ad = nativeAds.get(i);
                    boolean ready = ad.canShow(false);
                    if (ready) {
                        if (ad.needsReload(false) && i == size - 1) {
                            refreshAll = true;
                        }
                        changed = true;
                        ad.show(activity, placement);
                        break;
                    } else {
                        if (!ad.isLoading(false) || i == size - 1) {
                            refreshAll = true;
                        }
                    }
                }
            }
            if (!changed) {
                showNative(activity, placement);
            }
            nativeReady = false;
            if (refreshAll) {
                nativeReady = true;
                for (int i = 0; i < nativeAds.size(); i++) {
                    AdItem ad = nativeAds.get(i);
                    ad.reload();
                }
            }
        } else {
            ActivityTracker.getInstance().show(activity, placement);
        }
    }

    /**
     * Rewarded twin of the waterfall: it uses the same selection and full-reload rules on
     * rewardedAds with no activity or placement, and when nothing passes canShow(false) it goes
     * straight to RewardedFallbackProvider without an isLoaded retry.
     */
    private void showRewardedWaterfall() {
        if (rewardedAds != null && rewardedAds.size() > 0) {
            int size = rewardedAds.size();
            boolean changed = false;
            boolean refreshAll = false;
            if (size == 1) {
                BaseRewardAd splashAd = rewardedAds.get(0);
                boolean rewardedPlayable = splashAd.canShow(false);
                if (rewardedPlayable) {
                    changed = true;
                    splashAd.show();
                }
                refreshAll = true;
            } else {
                for (int i = 0; i < size; i++) {
                    BaseRewardAd splashAd = rewardedAds.get(i);
                    boolean ready = splashAd.canShow(false);
                    if (ready) {
                        if (splashAd.needsReload(false) && i == size - 1) {
                            refreshAll = true;
                        }
                        changed = true;
                        splashAd.show();
                        break;
                    } else {
                        if (!splashAd.isLoading(false) || i == size - 1) {
                            refreshAll = true;
                        }
                    }
                }
            }
            if (!changed) {
                RewardedFallbackProvider.getInstance().show();
            }
            rewardedReady = false;
            if (refreshAll) {
                rewardedReady = true;
                for (int i = 0; i < rewardedAds.size(); i++) {
                    BaseRewardAd splashAd = rewardedAds.get(i);
                    splashAd.reload();
                }
            }
        } else {
            RewardedFallbackProvider.getInstance().show();
        }
    }

    /**
     * Sorts the given ads and, if there are exactly two, hands the BannerAd's
     * price and token to the BestPriceInterstitialAd. Does nothing unless bidding is enabled.
     *
     * @param ads The list of FullscreenBidUnit to sort and pair
     */
    private void sortAndPairAds(List<FullscreenBidUnit> ads) {
        // With bidding switched off, the list is neither sorted nor paired.
        if (!AdSwitches.isBiddingEnabled()) {
            return;
        }
        try {
            if (ads != null && ads.size() > 0) {
                // Sorts the caller's list in place with a PriceComparator built on this mediator;
                // when showInterstitialBest passes its ready list, this order decides which unit
                // wins an eCPM tie.
                Collections.sort(ads, new PriceComparator(this));
                // Pairing needs exactly two units, one of each class; if the second is not of the
                // expected class, the cast throws and the catch below ends the method with the
                // list already sorted.
                if (ads.size() == 2) {
                    FullscreenBidUnit ad = ads.get(0);
                    if (ad instanceof BestPriceInterstitialAd) {
                        BestPriceInterstitialAd interstitialAd2 = (BestPriceInterstitialAd) ad;
                        BannerAd secondAd = (BannerAd) ads.get(1);
                        double secondPrice = secondAd.getEcpm();
                        String sdkKey = secondAd.getToken();
                        // The BestPriceInterstitialAd in front receives the BannerAd's eCPM and
                        // token.
                        interstitialAd2.reportRevenue(secondPrice, sdkKey);
                    } else if (ad instanceof BannerAd) {
                        BannerAd bannerAd = (BannerAd) ad;
                        BestPriceInterstitialAd interAd = (BestPriceInterstitialAd) ads.get(1);
                        double secondPrice = bannerAd.getEcpm();
                        String sdkKey = bannerAd.getToken();
                        // With the BannerAd in front, its eCPM and token go to the other unit
                        // through the three-argument overload, which is given the extra value 102.
                        interAd.reportRevenue(secondPrice, sdkKey, 102);
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed, so the caller continues with whatever order
            // the list has.
            e.printStackTrace();
        }
    }

    /**
     * Loads interstitial ads from the provided config maps.
     *
     * @param list List of ad config maps.
     */
    public void loadInterstitials(List<Map<String, Object>> list) {
        XorDecoder.decodeString(new byte[]{}, "");
        try {
            if (list != null && list.size() > 0) {
                // The old units are dropped only once a non-empty config has arrived.
                interstitialAds.clear();
                for (int i = 0; i < list.size(); i++) {
                    Map<String, Object> map = list.get(i);
                    String adUint = XorDecoder.decodeString(new byte[]{}, "");
                    // Price and window type stay at -1 when their key is missing or the value
                    // fails to parse.
                    int price = -1;
                    int windowType = -1;
                    try {
                        String key_unit = XorDecoder.decodeString(new byte[]{}, "");
                        // A non-string value, or a null map, throws here; the catch below then
                        // leaves adUint at its preset value and both numbers at -1, and a unit is
                        // still built for the entry.
                        adUint = (String) map.get(key_unit);
                        Object priceObject = map.get(XorDecoder.decodeString(new byte[]{}, ""));
                        if (priceObject != null) {
                            String priceText = priceObject.toString();
                            try {
                                // Parses as a double and truncates toward zero: "12.9" becomes 12
                                // and "-0.5" becomes 0, while non-numeric text throws and is
                                // ignored.
                                price = (int) (Double.parseDouble(priceText));
                            } catch (Exception e) {
                                // Ignore
                            }
                        }
                        Object windowObject = map.get(XorDecoder.decodeString(new byte[]{}, ""));
                        if (windowObject != null) {
                            String windowText = windowObject.toString();
                            try {
                                windowType = (int) (Double.parseDouble(windowText));
                            } catch (Exception e) {
                                // Ignore
                            }
                        }
                        String key_log = XorDecoder.decodeString(new byte[]{}, "");
                        String content = key_log + adUint + XorDecoder.decodeString(new byte[]{}, "") + price + XorDecoder.decodeString(new byte[]{}, "") + windowType;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // TextUtils.equals also treats two nulls as equal; an entry that matches
                    // neither preset string still becomes a BannerAd, so only the second
                    // comparison produces a BestPriceInterstitialAd.
                    if (TextUtils.equals(adUint, XorDecoder.decodeString(new byte[]{}, ""))) {
                        BannerAd bannerAd = new BannerAd(AdsFacade.getApplication(), adUint);
                        bannerAd.setPrice(price);
                        bannerAd.setWindowType(windowType);
                        bannerAd.setListener(this.interstitialAdListener);
                        interstitialAds.add(bannerAd);
                    } else if (TextUtils.equals(adUint, XorDecoder.decodeString(new byte[]{}, ""))) {
                        BestPriceInterstitialAd interstitialAd2 = new BestPriceInterstitialAd(AdsFacade.getApplication(), adUint);
                        interstitialAd2.setPrice(price);
                        interstitialAd2.setWindowType(windowType);
                        interstitialAd2.setListener(this.interstitialAdListener);
                        interstitialAds.add(interstitialAd2);
                    } else {
                        BannerAd bannerAd = new BannerAd(AdsFacade.getApplication(), adUint);
                        bannerAd.setPrice(price);
                        bannerAd.setWindowType(windowType);
                        bannerAd.setListener(this.interstitialAdListener);
                        interstitialAds.add(bannerAd);
                    }
                }
            } else {
                interstitialAds.clear();
                // A null or empty config leaves exactly one default BannerAd, with no price or
                // window type set.
                FullscreenBidUnit ad = new BannerAd(AdsFacade.getApplication(), XorDecoder.decodeString(new byte[]{}, ""));
                ad.setListener(this.interstitialAdListener);
                interstitialAds.add(ad);
            }
        } catch (Exception e) {
            // Any exception while building discards the partly filled list and leaves the single
            // default unit.
            interstitialAds.clear();
            FullscreenBidUnit ad = new BannerAd(AdsFacade.getApplication(), XorDecoder.decodeString(new byte[]{}, ""));
            ad.setListener(this.interstitialAdListener);
            interstitialAds.add(ad);
        }
        // Units are loaded only when the SDK is ready; otherwise they wait unloaded.
        if (canCache()) {
            if (interstitialAds != null && interstitialAds.size() > 0) {
                for (int i = 0; i < interstitialAds.size(); i++) {
                    FullscreenBidUnit ad = interstitialAds.get(i);
                    ad.load();
                }
            }
        }
    }

    /**
     * Replaces the interstitial and native lists with one default unit each; the rewarded list is
     * replaced only when the rewarded switch is on, and otherwise keeps its current units.
     */
    public void resetAds() {
        interstitialAds.clear();
        FullscreenBidUnit ad = new BannerAd(AdsFacade.getApplication(), XorDecoder.decodeString(new byte[]{}, ""));
        ad.setListener(this.interstitialAdListener);
        interstitialAds.add(ad);
        nativeAds.clear();
        AdItem adItem = new NativeAdUnit(AdsFacade.getApplication(), XorDecoder.decodeString(new byte[]{}, ""));
        adItem.setListener(this.nativeAdListener);
        nativeAds.add(adItem);
        if (AdSwitches.isRewardedEnabled()) {
            rewardedAds.clear();
            String showListId = XorDecoder.decodeString(new byte[]{}, "");
            BaseRewardAd splashAd = new SplashAd(AdsFacade.getApplication(), showListId);
            splashAd.setListener(this.rewardedAdListener);
            rewardedAds.add(splashAd);
        }
    }

    /**
     * Shows a native ad. Chooses best by eCPM or waterfall per config.
     *
     * @param activity  Activity context.
     * @param placement Ad placement string.
     */
    public void showNativeAd(Activity activity, String placement) {
        // The same switch drives all three formats, so native, rewarded and interstitial shows
        // always use the same selection mode.
        if (AdSwitches.isBestEcpmMode()) {
            showNativeBest(activity, placement);
        } else {
            showNativeWaterfall(activity, placement);
        }
    }

    /**
     * Shows a rewarded ad. Chooses best by eCPM or waterfall per config.
     */
    public void showRewardedAd() {
        if (AdSwitches.isBestEcpmMode()) {
            showBestRewarded();
        } else {
            showRewardedWaterfall();
        }
    }


    /**
     * Shows an interstitial ad. Chooses best by eCPM or waterfall per config.
     *
     * @param activity  Activity context.
     * @param placement Ad placement string.
     */
    public void showInterstitialAd(Activity activity, String placement) {
        if (AdSwitches.isBestEcpmMode()) {
            showInterstitialBest(activity, placement);
        } else {
            showInterstitialWaterfall(activity, placement);
        }
    }

    /**
     * Loads native ads from the provided JSON array.
     *
     * @param array JSON array of ad configurations.
     */
    public void loadNativeAds(JSONArray array) {
        // Native counterpart of loadInterstitials, reading entries from JSON, with NativeVideoAd
        // in place of BestPriceInterstitialAd.
        XorDecoder.decodeString(new byte[]{}, "");
        try {
            if (array != null && array.length() > 0) {
                nativeAds.clear();
                for (int i = 0; i < array.length(); i++) {
                    // optJSONObject yields null for a non-object entry; opt on it then throws into
                    // the catch below, and the entry still becomes a unit with the preset adUint.
                    JSONObject jsonObject = array.optJSONObject(i);
                    String adUint = XorDecoder.decodeString(new byte[]{}, "");
                    int price = -1;
                    int windowType = -1;

                    try {
                        String key_unit = XorDecoder.decodeString(new byte[]{}, "");
                        adUint = (String) jsonObject.opt(key_unit);
                        Object priceObj = jsonObject.opt(XorDecoder.decodeString(new byte[]{}, ""));
                        if (priceObj != null) {
                            String priceText = priceObj.toString();
                            try {
                                // Same truncating parse as the map loader: "3.7" becomes 3, and
                                // unparseable text leaves -1.
                                price = (int) Double.parseDouble(priceText);
                            } catch (Exception e) {
                                // Ignore
                            }
                        }
                        Object windowObj = jsonObject.opt(XorDecoder.decodeString(new byte[]{}, ""));
                        if (windowObj != null) {
                            String windowText = windowObj.toString();
                            try {
                                windowType = (int) Double.parseDouble(windowText);
                            } catch (Exception e) {
                                // Ignore
                            }
                        }
                        String key_log = XorDecoder.decodeString(new byte[]{}, "");
                        String content = key_log + adUint + XorDecoder.decodeString(new byte[]{}, "") + price + XorDecoder.decodeString(new byte[]{}, "") + windowType;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // The first preset match builds a NativeAdUnit, the second a NativeVideoAd,
                    // and anything else falls back to a NativeAdUnit, so every entry yields a
                    // unit.
                    if (TextUtils.equals(adUint, XorDecoder.decodeString(new byte[]{}, ""))) {
                        NativeAdUnit nativeAdUnit = new NativeAdUnit(AdsFacade.getApplication(), adUint);
                        nativeAdUnit.setPrice(price);
                        nativeAdUnit.setWindowType(windowType);
                        nativeAdUnit.setListener(this.nativeAdListener);
                        nativeAds.add(nativeAdUnit);
                    } else if (TextUtils.equals(adUint, XorDecoder.decodeString(new byte[]{}, ""))) {
                        NativeVideoAd nativeVideoAd = new NativeVideoAd(AdsFacade.getApplication(), adUint);
                        nativeVideoAd.setPrice(price);
                        nativeVideoAd.setWindowType(windowType);
                        nativeVideoAd.setListener(this.nativeAdListener);
                        nativeAds.add(nativeVideoAd);
                    } else {
                        NativeAdUnit nativeAdUnit = new NativeAdUnit(AdsFacade.getApplication(), adUint);
                        nativeAdUnit.setPrice(price);
                        nativeAdUnit.setWindowType(windowType);
                        nativeAdUnit.setListener(this.nativeAdListener);
                        nativeAds.add(nativeAdUnit);
                    }

                }
            } else {
                // A null or empty array leaves one default NativeAdUnit with no price or window
                // type set.
                nativeAds.clear();
                AdItem adItem = new NativeAdUnit(AdsFacade.getApplication(), XorDecoder.decodeString(new byte[]{}, ""));
                adItem.setListener(this.nativeAdListener);
                nativeAds.add(adItem);
            }
        } catch (Exception e) {
            nativeAds.clear();
            AdItem adItem = new NativeAdUnit(AdsFacade.getApplication(), XorDecoder.decodeString(new byte[]{}, ""));
            adItem.setListener(this.nativeAdListener);
            nativeAds.add(adItem);
        }
        // As with interstitials, loads start only when the SDK is ready.
        if (canCache()) {
            if (nativeAds != null && nativeAds.size() > 0) {
                for (int i = 0; i < nativeAds.size(); i++) {
                    AdItem ad = nativeAds.get(i);
                    ad.load();
                }
            }
        }
    }

    /**
     * Returns true if any unit reports isLoaded, checking every unit without stopping early; the
     * fallback provider is consulted only when the list is empty, so a list with nothing loaded
     * returns false.
     */
    public boolean isInterstitialReady(String placement) {
        boolean isReady = false;
        if (interstitialAds != null && interstitialAds.size() > 0) {
            for (int i = 0; i < interstitialAds.size(); i++) {
                FullscreenBidUnit ad = interstitialAds.get(i);
                boolean adReady = ad.isLoaded();
                if (adReady || isReady) {
                    isReady = true;
                }
            }
        } else {
            isReady = InterstitialFallbackProvider.getInstance().isReady(placement);
        }
        return isReady;
    }

    /**
     * Same rule for native units, with ActivityTracker consulted only when the native list is
     * empty.
     */
    public boolean isNativeReady(String placement) {
        boolean isReady = false;
        if (nativeAds != null && nativeAds.size() > 0) {
            for (int i = 0; i < nativeAds.size(); i++) {
                AdItem ad = nativeAds.get(i);
                boolean adReady = ad.isLoaded();
                if (adReady || isReady) {
                    isReady = true;
                }
            }
        } else {
            isReady = ActivityTracker.getInstance().isReady(placement);
        }
        return isReady;
    }

    /**
     * Stops at the first loaded unit; unlike the other two readiness checks, an empty list returns
     * false without asking any fallback.
     */
    public boolean isRewardedReady() {
        if (rewardedAds != null && rewardedAds.size() > 0) {
            for (int i = 0; i < rewardedAds.size(); i++) {
                BaseRewardAd ad = rewardedAds.get(i);
                if (ad.isLoaded()) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Loads interstitial ads from the provided JSON array.
     *
     * @param array JSON array of interstitial ad configs.
     */
    public void loadInterstitialsFromJson(JSONArray array) {
        // Unlike loadInterstitials, this builds a BestPriceInterstitialAd only while bidding is
        // enabled, and it drops any entry that fails the comparison in the third branch, so a
        // non-empty array can leave the list empty.
        XorDecoder.decodeString(new byte[]{}, "");
        try {
            if (array != null && array.length() > 0) {
                interstitialAds.clear();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.optJSONObject(i);
                    String adUint = XorDecoder.decodeString(new byte[]{}, "");
                    int price = -1;
                    int windowType = -1;

                    try {
                        String key_unit = XorDecoder.decodeString(new byte[]{}, "");
                        // A null entry or a non-string value throws into the catch below, leaving
                        // adUint at its preset value for the class choice that follows.
                        adUint = (String) jsonObject.opt(key_unit);
                        Object priceObj = jsonObject.opt(XorDecoder.decodeString(new byte[]{}, ""));
                        if (priceObj != null) {
                            String priceText = priceObj.toString();
                            try {
                                price = (int) Double.parseDouble(priceText);
                            } catch (Exception e) {
                                // Ignore
                            }
                        }
                        Object windowObj = jsonObject.opt(XorDecoder.decodeString(new byte[]{}, ""));
                        if (windowObj != null) {
                            String windowText = windowObj.toString();
                            try {
                                windowType = (int) Double.parseDouble(windowText);
                            } catch (Exception e) {
                                // Ignore
                            }
                        }
                        String key_log = XorDecoder.decodeString(new byte[]{}, "");
                        String content = key_log + adUint + XorDecoder.decodeString(new byte[]{}, "") + price + XorDecoder.decodeString(new byte[]{}, "") + windowType;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    if (TextUtils.equals(adUint, XorDecoder.decodeString(new byte[]{}, ""))) {
                        BannerAd bannerAd = new BannerAd(AdsFacade.getApplication(), adUint);
                        bannerAd.setPrice(price);
                        bannerAd.setWindowType(windowType);
                        bannerAd.setListener(this.interstitialAdListener);
                        interstitialAds.add(bannerAd);
                    } else if (AdSwitches.isBiddingEnabled()
                            && TextUtils.equals(adUint, XorDecoder.decodeString(new byte[]{}, ""))) {
                        BestPriceInterstitialAd interstitialAd2 = new BestPriceInterstitialAd(AdsFacade.getApplication(), adUint);
                        interstitialAd2.setPrice(price);
                        interstitialAd2.setWindowType(windowType);
                        interstitialAd2.setListener(this.interstitialAdListener);
                        interstitialAds.add(interstitialAd2);
                    } else if (!TextUtils.equals(adUint, XorDecoder.decodeString(new byte[]{}, ""))) {
                        BannerAd bannerAd = new BannerAd(AdsFacade.getApplication(), adUint);
                        bannerAd.setPrice(price);
                        bannerAd.setWindowType(windowType);
                        bannerAd.setListener(this.interstitialAdListener);
                        interstitialAds.add(bannerAd);
                    }

                }
            } else {
                interstitialAds.clear();
                FullscreenBidUnit ad = new BannerAd(AdsFacade.getApplication(), XorDecoder.decodeString(new byte[]{}, ""));
                ad.setListener(this.interstitialAdListener);
                // The list has just been cleared, so inserting at index 0 leaves the default unit
                // as its only element.
                interstitialAds.add(0, ad);
            }
        } catch (Exception e) {
            interstitialAds.clear();
            FullscreenBidUnit ad = new BannerAd(AdsFacade.getApplication(), XorDecoder.decodeString(new byte[]{}, ""));
            ad.setListener(this.interstitialAdListener);
            interstitialAds.add(0, ad);
        }
        // Any units left are loaded only once the SDK is ready; an empty list loads nothing.
        if (canCache()) {
            if (interstitialAds != null && interstitialAds.size() > 0) {
                for (int i = 0; i < interstitialAds.size(); i++) {
                    FullscreenBidUnit ad = interstitialAds.get(i);
                    ad.load();
                }

            }
        }
    }

    /**
     * Returns the listener set by {@link #setInterstitialListener(AdEventListener)}.
     */
    public AdEventListener getInterstitialListener() {
        // Returns whatever setInterstitialListener stored last, which may still be null.
        return interstitialListener;
    }

    /**
     * Returns the listener set by {@link #setListener(AdItemListener)}.
     *
     * @return The current AdItemListener instance.
     */
    public AdItemListener getListener() {
        return listener;
    }

    /**
     * Sets the external {@link AdListener}.
     *
     * @param listener The AdListener to store.
     */
    public void setRewardedListener(AdListener listener) {
        rewardedListener = listener;
    }

    /**
     * Sets the external {@link AdEventListener}.
     *
     * @param listener The AdEventListener to store.
     */
    public void setInterstitialListener(AdEventListener listener) {
        interstitialListener = listener;
    }

    /**
     * Sets the external {@link AdItemListener}.
     *
     * @param listener The AdItemListener to store.
     */
    public void setListener(AdItemListener listener) {
        this.listener = listener;
    }

    /**
     * Loads rewarded ads from the provided JSON array.
     *
     * @param array JSON array of rewarded ad configurations.
     */
    public void loadRewardedFromJson(JSONArray array) {
        // Rebuilds rewarded units: the first preset match becomes a SplashAd, the second becomes a
        // NotifyAd only while bidding is enabled, and every other entry is dropped, so the list
        // can end up empty.
        XorDecoder.decodeString(new byte[]{}, "");
        try {
            if (array != null && array.length() > 0) {
                rewardedAds.clear();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.optJSONObject(i);
                    String adUint = XorDecoder.decodeString(new byte[]{}, "");
                    int price = -1;
                    int windowType = -1;

                    try {
                        String key_unit = XorDecoder.decodeString(new byte[]{}, "");
                        // A non-string value or a null entry throws here; adUint keeps its preset
                        // value and both numbers stay at -1.
                        adUint = (String) jsonObject.opt(key_unit);
                        Object priceObj = jsonObject.opt(XorDecoder.decodeString(new byte[]{}, ""));
                        if (priceObj != null) {
                            String priceText = priceObj.toString();
                            try {
                                price = (int) Double.parseDouble(priceText);
                            } catch (Exception e) {
                                // Ignore
                            }
                        }
                        Object windowObj = jsonObject.opt(XorDecoder.decodeString(new byte[]{}, ""));
                        if (windowObj != null) {
                            String windowText = windowObj.toString();
                            try {
                                windowType = (int) Double.parseDouble(windowText);
                            } catch (Exception e) {
                                // Ignore
                            }
                        }
                        String key_log = XorDecoder.decodeString(new byte[]{}, "");
                        String content = key_log + adUint + XorDecoder.decodeString(new byte[]{}, "") + price + XorDecoder.decodeString(new byte[]{}, "") + windowType;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (TextUtils.equals(adUint, XorDecoder.decodeString(new byte[]{}, ""))) {
                        SplashAd ad = new SplashAd(AdsFacade.getApplication(), adUint);
                        ad.setPrice(price);
                        ad.setWindowType(windowType);
                        ad.setListener(this.rewardedAdListener);
                        rewardedAds.add(ad);
                    } else {
                        if (AdSwitches.isBiddingEnabled()) {
                            if (TextUtils.equals(adUint, XorDecoder.decodeString(new byte[]{}, ""))) {
                                NotifyAd ad = new NotifyAd(AdsFacade.getApplication(), adUint);
                                ad.setPrice(price);
                                ad.setWindowType(windowType);
                                ad.setListener(this.rewardedAdListener);
                                rewardedAds.add(ad);
                            }
                        }
                    }
                }
            } else {
                // A null or empty array leaves one default SplashAd with no price or window type
                // set.
                rewardedAds.clear();
                String adUint = XorDecoder.decodeString(new byte[]{}, "");
                BaseRewardAd ad = new SplashAd(AdsFacade.getApplication(), adUint);
                ad.setListener(this.rewardedAdListener);
                rewardedAds.add(ad);
            }
        } catch (Exception e) {
            // Any exception while building replaces the partial list with the same single default
            // SplashAd.
            rewardedAds.clear();
            String adUint = XorDecoder.decodeString(new byte[]{}, "");
            BaseRewardAd ad = new SplashAd(AdsFacade.getApplication(), adUint);
            ad.setListener(this.rewardedAdListener);
            rewardedAds.add(ad);
        }
        // The list is rebuilt even while rewarded ads are switched off, but loads start only when
        // the switch is on and the SDK is ready.
        if (AdSwitches.isRewardedEnabled()) {
            if (canCache()) {
                if (rewardedAds != null && rewardedAds.size() > 0) {
                    for (int i = 0; i < rewardedAds.size(); i++) {
                        BaseRewardAd ad = rewardedAds.get(i);
                        ad.load();
                    }

                }
            }
        }
    }

    /**
     * Best-eCPM native show: a single unit must pass canShow(true), several units are narrowed to
     * the showable ones before the highest eCPM is picked, and if none qualifies showNative
     * retries by isLoaded; an empty list goes to ActivityTracker. Unlike interstitials, no sort
     * runs first.
     */
    private void showNativeBest(Activity activity, String placement) {
        if (nativeAds != null && nativeAds.size() > 0) {
            if (nativeAds.size() == 1) {
                AdItem adItem = nativeAds.get(0);
                boolean isReady = adItem.canShow(true);
                if (isReady) {
                    adItem.show(activity, placement);
                } else {
                    showNative(activity, placement);
                }
            } else {
                List<AdItem> readyToPlayList = new ArrayList<>();
                for (int i = 0; i < nativeAds.size(); i++) {
                    AdItem adItem = nativeAds.get(i);
                    boolean isReady = adItem.canShow(true);
                    if (isReady) {
                        readyToPlayList.add(adItem);
                    }
                }
                if (DebugAssist.isEnabled(AppContextHolder.getAppContext())) {
                    for (AdItem adItem : readyToPlayList) {
                        String entry = XorDecoder.decodeString(new byte[]{}, "") + adItem.getAdUnit() +
                                XorDecoder.decodeString(new byte[]{}, "") + adItem.getEcpm();
                    }
                }
                if (readyToPlayList.size() > 1) {
                    AdItem adItem = readyToPlayList.get(0);
                    double bestEcpm = adItem.getEcpm();
                    for (int i = 1; i < readyToPlayList.size(); i++) {
                        AdItem adItem1 = readyToPlayList.get(i);
                        double ecpm = adItem1.getEcpm();
                        // Strict comparison: on equal eCPM the earlier unit in list order keeps
                        // the slot.
                        if (bestEcpm < ecpm) {
                            bestEcpm = ecpm;
                            adItem = adItem1;
                        }
                    }
                    adItem.show(activity, placement);
                } else if (readyToPlayList.size() == 1) {
                    AdItem adItem = readyToPlayList.get(0);
                    adItem.show(activity, placement);
                } else {
                    showNative(activity, placement);
                }
            }
        } else {
            ActivityTracker.getInstance().show(activity, placement);
        }
    }

    /**
     * Best-eCPM interstitial show with the same steps as showNativeBest, except that the showable
     * units are first passed through sortAndPairAds and the fallbacks are showInterstitial and
     * InterstitialFallbackProvider.
     */
    private void showInterstitialBest(Activity activity, String placement) {
        if (interstitialAds != null && interstitialAds.size() > 0) {
            if (interstitialAds.size() == 1) {
                FullscreenBidUnit adItem = interstitialAds.get(0);
                boolean isReady = adItem.canShow(true);
                if (isReady) {
                    adItem.show(activity, placement);
                } else {
                    showInterstitial(activity, placement);
                }
            } else {
                List<FullscreenBidUnit> readyToPlayList = new ArrayList<>();
                for (int i = 0; i < interstitialAds.size(); i++) {
                    FullscreenBidUnit adItem = interstitialAds.get(i);
                    boolean isReady = adItem.canShow(true);
                    if (isReady) {
                        readyToPlayList.add(adItem);
                    }
                }
                // Sorting reorders the ready list in place, so the scan below still picks the
                // highest getEcpm, with ties going to whichever unit comes first after sorting.
                sortAndPairAds(readyToPlayList);
                if (DebugAssist.isEnabled(AppContextHolder.getAppContext())) {
                    for (FullscreenBidUnit adItem : readyToPlayList) {
                        String entry = XorDecoder.decodeString(new byte[]{}, "") + adItem.getAdUnit() +
                                XorDecoder.decodeString(new byte[]{}, "") + adItem.getEcpm();
                    }
                }
                // A scan over two ready units, for example at eCPM 1.2 and 0.8, shows the one at
                // 1.2 whichever position the sort left it in.
                if (readyToPlayList.size() > 1) {
                    FullscreenBidUnit adItem = readyToPlayList.get(0);
                    double bestEcpm = adItem.getEcpm();
                    for (int i = 1; i < readyToPlayList.size(); i++) {
                        FullscreenBidUnit adItem1 = readyToPlayList.get(i);
                        double ecpm = adItem1.getEcpm();
                        if (bestEcpm < ecpm) {
                            bestEcpm = ecpm;
                            adItem = adItem1;
                        }
                    }
                    adItem.show(activity, placement);
                } else if (readyToPlayList.size() == 1) {
                    FullscreenBidUnit adItem = readyToPlayList.get(0);
                    adItem.show(activity, placement);
                } else {
                    // Units exist but none passed canShow(true), so the isLoaded pass and then the
                    // fallback provider take over.
                    showInterstitial(activity, placement);
                }
            }
        } else {
            InterstitialFallbackProvider.getInstance().show(activity, placement);
        }
    }
}
