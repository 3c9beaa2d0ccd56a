/*
 * Singleton that turns a JSON config into per-placement state and routes display and tracking for
 * those placements. parseConfig creates or updates an AdPlacement, with its AdInfo and
 * FrequencyCap, for each config item. showAd checks the cap, shows the placement's popup and, for
 * one action value, caches a DialogHolder by placement id. The tracking methods are called back
 * from AdPlacement and pass buildJson output to the optional listener; impressions and clicks also
 * go to AppLogger. Both maps are plain HashMaps with no locking of their own.
 */
package app.banner;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ads.core.AdsFacade;
import app.codec2.XorDecoder;
import com.britelix.inmobi.common.log.AppLogger;
import ads.events.AdEventListener;

public class AdManager {
    /**
     * May stay null; each call on it is guarded by a null check, while AppLogger logging in
     * trackImpression and trackClick runs regardless.
     */
    private AdEventListener listener;
    /**
     * Keyed by placement id; parseConfig adds entries and nothing here removes them.
     */
    private Map<String, AdPlacement> placements;
    /**
     * One DialogHolder per placement id, added by loadDialog and dropped by removeDialog;
     * AdPlacement.performAction reads it through getDialogs.
     */
    private Map<String, DialogHolder> dialogs;
    /**
     * Created eagerly when the class loads, so getInstance always returns the same object.
     */
    private static final AdManager INSTANCE = new AdManager();

    private AdManager() {
        this.placements = new HashMap<>();
        this.dialogs = new HashMap<>();
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /**
     * Creates at most one DialogHolder per placement, and only when the placement's action equals
     * the constant tested here; later showAd calls keep the first holder, which stays built for
     * the first activity.
     */
    private void loadDialog(Activity activity, String placementId) {
        AdPlacement placement = findPlacement(placementId);

        if (placement != null) {
            if (TextUtils.equals(placement.info.action, XorDecoder.decodeString(new byte[]{}, "")) && !dialogs.containsKey(placement.info.placementId)) {
                DialogHolder dialogHolder = new DialogHolder(activity, placement.info);
                dialogs.put(placement.info.placementId, dialogHolder);
            }
        }
    }

    /**
     * Drops the cached holder under the same action test as loadDialog without destroying it;
     * closeAd calls AdPlacement.close first, which destroys the holder only if the placement had
     * already fetched it.
     */
    private void removeDialog(String placementId) {
        AdPlacement placement = findPlacement(placementId);
        if (placement != null && TextUtils.equals(placement.info.action, XorDecoder.decodeString(new byte[]{}, ""))) {
            this.dialogs.remove(placement.info.placementId);
        }
    }

    /**
     * Returns null for any id not in the map, so every public entry point can ignore unknown
     * placements.
     */
    private AdPlacement findPlacement(String placementId) {
        return this.placements.containsKey(placementId) ? this.placements.get(placementId) : null;
    }

    /**
     * Merges rather than replaces: placements absent from a new config keep their old state, and
     * existing ones are updated in place. A string that is not a JSON object throws JSONException
     * in the constructor, which is printed and leaves all state unchanged.
     */
    public void parseConfig(String adsStr) {
        if (AdsFacade.isDebuggable(AdsFacade.getApplication())) {
            XorDecoder.decodeString(new byte[]{}, "");
        }
        try {
            // A missing config object or item array makes the call a no-op, since the opt getters
            // return null instead of throwing.
            JSONObject config = new JSONObject(adsStr).optJSONObject(XorDecoder.decodeString(new byte[]{}, ""));
            if (config != null) {
                JSONArray items = config.optJSONArray(XorDecoder.decodeString(new byte[]{}, ""));
                if (items != null) {
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject item = items.optJSONObject(i);
                        // Non-object entries and entries with an empty or missing id are skipped.
                        if (item != null) {
                            String placementId = item.optString(XorDecoder.decodeString(new byte[]{}, ""));
                            if (!TextUtils.isEmpty(placementId)) {
                                AdPlacement placement = findPlacement(placementId);
                                if (placement == null) {
                                    placement = new AdPlacement();
                                    this.placements.put(placementId, placement);
                                }
                                String name = item.optString(XorDecoder.decodeString(new byte[]{}, ""), "");
                                String imageUrl = item.optString(XorDecoder.decodeString(new byte[]{}, ""), "");
                                String action = item.optString(XorDecoder.decodeString(new byte[]{}, ""));
                                String type = item.optString(XorDecoder.decodeString(new byte[]{}, ""), XorDecoder.decodeString(new byte[]{}, ""));
                                String extra = item.optString(XorDecoder.decodeString(new byte[]{}, ""), "");
                                // Only for one type value with a non-empty extra, two placeholder
                                // tokens in extra are replaced with AppLogger's device id before
                                // the value is stored.
                                if (TextUtils.equals(type, XorDecoder.decodeString(new byte[]{}, "")) && !TextUtils.isEmpty(extra)) {
                                    extra = extra.replace(XorDecoder.decodeString(new byte[]{}, ""), AppLogger.getDeviceId())
                                            .replace(XorDecoder.decodeString(new byte[]{}, ""), AppLogger.getDeviceId());
                                }
                                String deepLink = item.optString(XorDecoder.decodeString(new byte[]{}, ""), "");
                                // The three limits default to -1 when absent; FrequencyCap treats
                                // any value of 0 or below as no limit.
                                long expiry = item.optLong(XorDecoder.decodeString(new byte[]{}, ""), -1L);
                                long capSeconds = item.optLong(XorDecoder.decodeString(new byte[]{}, ""), -1L);
                                int capCount = item.optInt(XorDecoder.decodeString(new byte[]{}, ""), -1);
                                // The existing AdInfo object is reused, so an AdPlacement already
                                // holding it sees the new values.
                                if (placement.info == null) {
                                    placement.info = new AdInfo();
                                }
                                placement.info.placementId = placementId;
                                placement.info.name = name;
                                placement.info.imageUrl = imageUrl;
                                placement.info.action = action;
                                placement.info.type = type;
                                placement.info.extra = extra;
                                placement.info.deepLink = deepLink;
                                placement.info.expiry = expiry;
                                placement.info.capSeconds = capSeconds;
                                placement.info.capCount = capCount;
                                // Built once per placement; its constructor loads the stored shown
                                // count for this id.
                                if (placement.frequency == null) {
                                    placement.frequency = new FrequencyCap(AdsFacade.getApplication(), placementId);
                                }
                                // When the SDK reports ready, each config load zeros and saves the
                                // stored count, restarting the count limit.
                                if (AdsFacade.isSdkReady()) {
                                    placement.frequency.reset();
                                }
                                placement.frequency.setCapCount(placement.info.capCount);
                                // The cast truncates capSeconds to int before FrequencyCap widens
                                // it back to long, so values beyond the int range wrap around.
                                placement.frequency.setCapSeconds((int) placement.info.capSeconds);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the live map rather than a copy; AdPlacement.performAction reads holders from it.
     */
    public Map<String, DialogHolder> getDialogs() {
        return this.dialogs;
    }

    /**
     * Reached from AdPlacement.recordImpression. The placement id is passed twice, as the third
     * and last arguments, with a value of 0.0; the listener then gets the JSON built for the
     * impression event.
     */
    public void trackImpression(AdPlacement adPlacement) {
        if (adPlacement != null && adPlacement.info != null) {
            logEvent(XorDecoder.decodeString(new byte[]{}, ""), XorDecoder.decodeString(new byte[]{}, ""), adPlacement.info.placementId, XorDecoder.decodeString(new byte[]{}, ""), XorDecoder.decodeString(new byte[]{}, ""), 0.0d, "", "", XorDecoder.decodeString(new byte[]{}, ""), adPlacement.info.placementId);
            if (this.listener != null) {
                this.listener.onImpression(buildJson(adPlacement.info, XorDecoder.decodeString(new byte[]{}, "")));
            }
        }
    }

    /**
     * Reached from performAction after the action branches, even when no action matched, so every
     * tap on a live activity counts as a click.
     */
    public void trackClick(AdPlacement adPlacement) {
        if (adPlacement != null && adPlacement.info != null) {
            logEvent(XorDecoder.decodeString(new byte[]{}, ""), XorDecoder.decodeString(new byte[]{}, ""), adPlacement.info.placementId, XorDecoder.decodeString(new byte[]{}, ""), XorDecoder.decodeString(new byte[]{}, ""), 0.0d, "", "", XorDecoder.decodeString(new byte[]{}, ""), adPlacement.info.placementId);
            if (this.listener != null) {
                this.listener.onClick(buildJson(adPlacement.info, XorDecoder.decodeString(new byte[]{}, "")));
            }
        }
    }

    /**
     * Reached from DialogCallbacks.onError through AdPlacement.handleStore; only the listener
     * hears of it, and nothing is logged.
     */
    public void trackStore(AdPlacement adPlacement) {
        if (this.listener != null && adPlacement != null && adPlacement.info != null) {
            this.listener.onStore(buildJson(adPlacement.info, XorDecoder.decodeString(new byte[]{}, "")));
        }
    }

    /**
     * Reached from DialogCallbacks.onShown through handleRewarded; listener only, with no
     * AppLogger event.
     */
    public void trackRewarded(AdPlacement adPlacement) {
        if (this.listener != null && adPlacement != null && adPlacement.info != null) {
            this.listener.onRewarded(buildJson(adPlacement.info, XorDecoder.decodeString(new byte[]{}, "")));
        }
    }

    /**
     * Order matters: close tears down the popup, layout and the placement's own holder, then the
     * map entry is removed so the next showAd builds a fresh holder.
     */
    public void closeAd(String placementId) {
        AdPlacement placement = findPlacement(placementId);
        if (placement != null) {
            placement.close();
            removeDialog(placementId);
        }
    }

    /**
     * Pauses only a holder the placement already fetched in performAction; a cached holder that
     * was never fetched is untouched.
     */
    public void pauseAd(String placementId) {
        AdPlacement placement = findPlacement(placementId);
        if (placement != null) {
            placement.pauseDialog();
        }
    }

    /**
     * Dismisses the placement's holder but keeps it in both the placement and the map, so a later
     * click can show it again.
     */
    public void refreshAd(String placementId) {
        AdPlacement placement = findPlacement(placementId);
        if (placement != null) {
            placement.dismissDialog();
        }
    }

    /**
     * Unknown placements, or ones whose FrequencyCap is not yet built, are ignored silently. The
     * cap is checked before show, show counts the impression, and the dialog holder is cached
     * afterwards with the same activity.
     */
    public void showAd(Activity activity, String placementId, int width, int height, int x, int y) {
        AdPlacement placement = findPlacement(placementId);

        if (placement != null && placement.frequency != null && placement.frequency.canShow()) {
            placement.show(activity, width, height, x, y);
            loadDialog(activity, placementId);
        }
    }

    public void setListener(AdEventListener adEventListener) {
        this.listener = adEventListener;
    }

    /**
     * Writes four keys: placement id, a fixed constant, the action and the event name; putOpt
     * leaves out a key whose value is null. On null info or an exception the fallback constant is
     * returned instead.
     */
    private String buildJson(AdInfo adInfo, String event) {
        if (adInfo != null) {
            try {
                JSONObject json = new JSONObject();
                json.putOpt(XorDecoder.decodeString(new byte[]{}, ""), adInfo.placementId);
                json.putOpt(XorDecoder.decodeString(new byte[]{}, ""), XorDecoder.decodeString(new byte[]{}, ""));
                json.putOpt(XorDecoder.decodeString(new byte[]{}, ""), adInfo.action);
                json.putOpt(XorDecoder.decodeString(new byte[]{}, ""), event);
                return json.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return XorDecoder.decodeString(new byte[]{}, "");
    }

    /**
     * Forwards to AppLogger.logEvent with the same ten arguments in the same order.
     */
    private void logEvent(String category, String event, String placementId, String label1, String label2, double value, String extra1, String extra2, String label3, String id) {
        AppLogger.logEvent(category, event, placementId, label1, label2, value, extra1, extra2, label3, id);
    }
}
