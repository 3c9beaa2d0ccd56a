/*
 * Keeps one shared banner setup. configure builds a single loader from two ids in a config map and
 * wires it to two helper listeners that each hold this manager. Loaded banners live in a map keyed
 * by name, and resortBanners copies them into a list ordered by BannerComparator; consumeTop
 * prepares and drops the head of that list. bindContainer stores the view container and hands it
 * to every existing loader, and configure passes the stored one to each new loader, so the
 * container reaches the loader whichever call comes first. Price and readiness queries read the
 * list or the loaders without changing them.
 */
package ads;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.britelix.inmobi.common.log.AppContextHolder;
import banner.BannerLoader;
import base.Banner;
import base.BannerListener;
import app.codec2.XorDecoder;
import ads.core2.AdListener;
import ads.core2.BaseRewardAd;

/**
 * Singleton: the private constructor leaves getInstance as the only way to get an instance.
 */
public class BannerManager {

    /**
     * Tag for the error log written when normalizeKey meets an unknown source name.
     */
    private final String logTag = XorDecoder.decodeString(new byte[]{}, "");
    /**
     * Created lazily by the first getInstance call; after that the static field holds the one
     * instance.
     */
    private static BannerManager instance;

    /**
     * Read from the config map by configure; this id and the next must both be non-empty for a
     * loader to be built.
     */
    private String adUnitId = null;
    private String adSlotId = null;
    /**
     * Load sources created by configure; hasReady and bindContainer walk this list, and each
     * configure call empties it first.
     */
    private List<Banner> loaders = null;
    private BannerListener bannerEvents = null;
    /**
     * Loaded banners keyed by name; consumeTop removes entries by getName, so a key must equal its
     * banner's name for that removal to take effect.
     */
    Map<String, Banner>
            bannersByKey = null;
    /**
     * The map's values ordered by BannerComparator in resortBanners; index 0 is the banner
     * consumeTop acts on.
     */
    List<Banner>
            sortedBanners = null;
    /**
     * Set through setListener; package access lets other classes in this package read it.
     */
    AdListener listener;
    /**
     * Last container given to bindContainer, or null until then; configure passes it to the loader
     * it builds.
     */
    private ViewGroup container = null;

    private BannerManager() {
        loaders = new ArrayList<>();
        bannersByKey = new HashMap<>();
        sortedBanners = new ArrayList<>();
        // Both helpers receive this manager so their callbacks can reach its package-visible
        // state; they are built once and reused by every loader configure creates.
        loadListener = new SourceListener(this);
        bannerEvents = new BannerEvents(this);
    }

    public static BannerManager getInstance() {
        if (instance == null) {
            instance = new BannerManager();
        }
        return instance;
    }

    /**
     * Load callbacks handed to each new loader by configure; the constructor assigns it even
     * though it is declared here.
     */
    private AdListener loadListener;


    /**
     * Synchronized so two rebuilds cannot interleave on the shared list. The list is rebuilt from
     * scratch, so removed entries disappear; with a null or empty map it returns before clearing
     * and leaves the old list as it was.
     */
    final synchronized void resortBanners() {

        if (bannersByKey == null || bannersByKey.size() <= 0) return;

        sortedBanners.clear();
        Collection<Banner> values = bannersByKey.values();
        sortedBanners.addAll(values);

        // The comparator receives this manager, so the order may depend on manager state; sorting
        // after the copy makes the map's own iteration order irrelevant.
        Collections.sort(sortedBanners, new BannerComparator(this));

    }

    // Maps a source name to its key; the hash only preselects, equals decides. Unknown names are logged and returned as given.
    private String normalizeKey(String str) {
        // Lowercasing with the default locale makes matching case-insensitive, so "ABC" and "abc"
        // reach the same case; a null name throws NullPointerException here.
        String lower = str.toLowerCase();
        switch (lower.hashCode()) {
            case -1249910051:
                if (lower.equals(XorDecoder.decodeString(new byte[]{}, "")))
                    return XorDecoder.decodeString(new byte[]{}, "");
                break;
            case 1179703863:
                if (lower.equals(XorDecoder.decodeString(new byte[]{}, "")))
                    return XorDecoder.decodeString(new byte[]{}, "");
                break;
            case 1439331115:
                if (lower.equals(XorDecoder.decodeString(new byte[]{}, "")))
                    return XorDecoder.decodeString(new byte[]{}, "");
                break;
            case -1659232909:
                if (lower.equals(XorDecoder.decodeString(new byte[]{}, "")))
                    return XorDecoder.decodeString(new byte[]{}, "");
                break;
            case 497130182:
                if (lower.equals(XorDecoder.decodeString(new byte[]{}, "")))
                    return XorDecoder.decodeString(new byte[]{}, "");
                break;
            case 1788315269:
                if (lower.equals(XorDecoder.decodeString(new byte[]{}, "")))
                    return XorDecoder.decodeString(new byte[]{}, "");
                break;
            case 858351559:
                if (lower.equals(XorDecoder.decodeString(new byte[]{}, "")))
                    return XorDecoder.decodeString(new byte[]{}, "");
                break;
            case -2103662841:
                if (lower.equals(XorDecoder.decodeString(new byte[]{}, "")))
                    return XorDecoder.decodeString(new byte[]{}, "");
                break;
            case -641432653:
                if (lower.equals(XorDecoder.decodeString(new byte[]{}, "")))
                    return XorDecoder.decodeString(new byte[]{}, "");
                break;
            case 107475191:
                if (lower.equals(XorDecoder.decodeString(new byte[]{}, "")))
                    return XorDecoder.decodeString(new byte[]{}, "");
                break;
            case 687417174:
                if (lower.equals(XorDecoder.decodeString(new byte[]{}, "")))
                    return XorDecoder.decodeString(new byte[]{}, "");
                break;
            case -1202339906:
                if (lower.equals(XorDecoder.decodeString(new byte[]{}, "")))
                    return XorDecoder.decodeString(new byte[]{}, "");
                break;
            case -1183962098:
                if (lower.equals(XorDecoder.decodeString(new byte[]{}, "")))
                    return XorDecoder.decodeString(new byte[]{}, "");
                break;
            case -927389981:
                if (lower.equals(XorDecoder.decodeString(new byte[]{}, "")))
                    return XorDecoder.decodeString(new byte[]{}, "");
                break;
            case 3343802:
                if (lower.equals(XorDecoder.decodeString(new byte[]{}, "")))
                    return XorDecoder.decodeString(new byte[]{}, "");
                break;
            case 3321844:
                if (lower.equals(XorDecoder.decodeString(new byte[]{}, "")))
                    return XorDecoder.decodeString(new byte[]{}, "");
                break;
            case 1126045977:
                if (lower.equals(XorDecoder.decodeString(new byte[]{}, "")))
                    return XorDecoder.decodeString(new byte[]{}, "");
                break;
            case 120622653:
                if (lower.equals(XorDecoder.decodeString(new byte[]{}, "")))
                    return XorDecoder.decodeString(new byte[]{}, "");
                break;
            case 3377581:
                if (lower.equals(XorDecoder.decodeString(new byte[]{}, "")))
                    return XorDecoder.decodeString(new byte[]{}, "");
                break;
            case 868451726:
                if (lower.equals(XorDecoder.decodeString(new byte[]{}, "")))
                    return XorDecoder.decodeString(new byte[]{}, "");
                break;
            case -995541405:
                if (lower.equals(XorDecoder.decodeString(new byte[]{}, "")))
                    return XorDecoder.decodeString(new byte[]{}, "");
                break;
            case -898964491:
                if (lower.equals(XorDecoder.decodeString(new byte[]{}, "")))
                    return XorDecoder.decodeString(new byte[]{}, "");
                break;
            case 3534794:
                if (lower.equals(XorDecoder.decodeString(new byte[]{}, "")))
                    return XorDecoder.decodeString(new byte[]{}, "");
                break;
            case -880962223:
                if (lower.equals(XorDecoder.decodeString(new byte[]{}, "")))
                    return XorDecoder.decodeString(new byte[]{}, "");
                break;
            case -450782843:
                if (lower.equals(XorDecoder.decodeString(new byte[]{}, "")))
                    return XorDecoder.decodeString(new byte[]{}, "");
                break;
            case 351326451:
                if (lower.equals(XorDecoder.decodeString(new byte[]{}, "")))
                    return XorDecoder.decodeString(new byte[]{}, "");
                break;
            case -1989488427:
                if (lower.equals(XorDecoder.decodeString(new byte[]{}, "")))
                    return XorDecoder.decodeString(new byte[]{}, "");
                break;
            case -805296079:
                if (lower.equals(XorDecoder.decodeString(new byte[]{}, "")))
                    return XorDecoder.decodeString(new byte[]{}, "");
                break;
            case -737882127:
                if (lower.equals(XorDecoder.decodeString(new byte[]{}, "")))
                    return XorDecoder.decodeString(new byte[]{}, "");
                break;
            case 92662128:
                if (lower.equals(XorDecoder.decodeString(new byte[]{}, "")))
                    return XorDecoder.decodeString(new byte[]{}, "");
                break;
            case 112097682:
                if (lower.equals(XorDecoder.decodeString(new byte[]{}, "")))
                    return XorDecoder.decodeString(new byte[]{}, "");
                break;
            case -851629775:
                if (lower.equals(XorDecoder.decodeString(new byte[]{}, "")))
                    return XorDecoder.decodeString(new byte[]{}, "");
                break;
            case -1548324836:
                if (lower.equals(XorDecoder.decodeString(new byte[]{}, "")))
                    return XorDecoder.decodeString(new byte[]{}, "");
                break;
            case -114365727:
                if (lower.equals(XorDecoder.decodeString(new byte[]{}, "")))
                    return XorDecoder.decodeString(new byte[]{}, "");
                break;
            case -925140789:
                if (lower.equals(XorDecoder.decodeString(new byte[]{}, "")))
                    return XorDecoder.decodeString(new byte[]{}, "");
                break;
            default:
                break;
        }

        // Reached on every miss; the log line and the return value use the caller's original
        // casing, not the lowercased copy.
        Log.e(logTag, XorDecoder.decodeString(new byte[]{}, "") + str);
        return str;
    }

    /**
     * True once configure has built a loader; a configure with missing ids leaves this false
     * because it clears the list before checking them.
     */
    public boolean hasLoaders() {
        return loaders.size() > 0;
    }

    /**
     * Returns 0.0 when there are no banners, otherwise the largest getRewardAmount in the list
     * whatever its order. Example: amounts 1.5, 2.0, 0.5 start max at 1.5, then 2.0 replaces it,
     * giving 2.0.
     */
    public double getMaxPrice() {
        double max = 0.0;
        if (sortedBanners == null || sortedBanners.size() <= 0) return max;
        max = sortedBanners.get(0).getRewardAmount();
        // The scan rechecks index 0, which cannot change the result; it is skipped for a single
        // banner because that banner is already the answer.
        if (sortedBanners.size() > 1) for (BaseRewardAd banner : sortedBanners) if (max < banner.getRewardAmount())
            max = banner.getRewardAmount();
        return max;
    }

    /**
     * A null map is ignored and keeps the current setup; any other map first wipes the loaders and
     * both banner collections, so reconfiguring drops every earlier banner even when the new ids
     * turn out to be missing.
     */
    public void configure(Map<String, String> config) {
        if (config == null) return;
        loaders.clear();
        bannersByKey.clear();
        sortedBanners.clear();

        adUnitId = config.get(XorDecoder.decodeString(new byte[]{}, ""));
        adSlotId = config.get(XorDecoder.decodeString(new byte[]{}, ""));
        // A missing or empty id stops here with no loader, leaving the manager empty.
        if (TextUtils.isEmpty(adUnitId) || TextUtils.isEmpty(adSlotId)) return;
        // The loader gets the application context, a fixed source string, both ids and the stored
        // container, which is null unless bindContainer ran first.
        BannerLoader bl = new BannerLoader(AppContextHolder.getAppContext(),
                XorDecoder.decodeString(new byte[]{}, ""), adUnitId, adSlotId, container);
        // Both listeners are attached before the loader joins the list, so it reports to this
        // manager from the start.
        bl.setBannerListener(bannerEvents);
        bl.setAdListener(loadListener);
        loaders.add(bl);
    }

    /**
     * Does nothing when the list is empty. Prepares the head banner, then removes it from the list
     * and, by name, from the map, so the next call works on the following banner without another
     * resort.
     */
    public void consumeTop() {
        if (sortedBanners == null || sortedBanners.size() <= 0) return;
        sortedBanners.get(0).prepareAd();
        bannersByKey.remove(sortedBanners.remove(0).getName());
    }

    /**
     * Asks the loaders, not the sorted list, and stops at the first available one. Example:
     * availability false, true, false returns true after two checks. A null or empty loader list
     * gives false.
     */
    public boolean hasReady() {
        if (loaders == null || loaders.size() <= 0) return false;
        boolean ok = false;
        for (int i = 0; i < loaders.size(); i++) {
            Banner banner = loaders.get(i);
            ok = banner.isAdAvailable();
            if (ok) break;
        }
        return ok;
    }

    /**
     * Counts only banners already in the sorted list, so it stays false until resortBanners has
     * filled it.
     */
    public boolean hasBanners() {
        return sortedBanners.size() > 0;
    }

    /**
     * Stores the container so a later configure passes it on, then binds each existing loader to
     * it; with no loaders only the store happens.
     */
    public void bindContainer(final Activity activity, final ViewGroup container) {
        this.container = container;
        if (loaders != null && loaders.size() > 0)
            for (Banner ads : loaders) {
                ads.bind(container);
            }
    }

    /**
     * Replaces any earlier listener; null is stored as given.
     */
    public void setListener(final AdListener listener) {
        this.listener = listener;
    }

    public void recordBid(final double price, final String id) {
    }

    public void recordBidWithRank(final double price, final String id, final int rank) {
    }

}
