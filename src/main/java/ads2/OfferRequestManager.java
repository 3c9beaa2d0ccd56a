/*
 * A singleton that asks the item API for a named placement's offers through AdClient, hands the
 * newest answer to an AdShownListener, and posts event reports with its own OkHttp client. Each
 * requestAd issues a new slot number, records it for the name and passes it to SlotCallback;
 * deliverOffers then drops any answer whose slot is no longer the latest. The listener and the
 * activity are set separately, and offers reach the listener only once both are present.
 */
package ads2;

import android.app.Activity;
import android.view.ViewGroup;

import com.britelix.inmobi.common.log.AppContextHolder;
import com.britelix.inmobi.common.log.PrefsHelper;
import com.britelix.inmobi.common.log.ReportKeys;
import com.britelix.inmobi.sdk.ads.JsonHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.ads3.AdShownListener;
import net.AdClient;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import requests.SendRequest;
import requests.SettingsRequest;

/**
 * The offer request manager: asks the item API for a placement's offers (the answer goes to
 * the shown listener) and reports offer events fire-and-forget.
 */
public class OfferRequestManager {
    /** The item API path of these calls is not in the tree. */
    private static final String API_PATH = "";
    private static final OfferRequestManager instance = new OfferRequestManager();

    private final OkHttpClient httpClient = new OkHttpClient();
    /**
     * Holds the latest slot issued for each placement name; the entry is removed when its answer
     * is taken, so a repeat answer for the same slot is ignored.
     */
    private final Map<String, Integer> lastSlot = new HashMap<>();
    private AdShownListener shownListener;
    private Activity activity;
    /**
     * A counter shared by all placements; it is pre-incremented, so the first slot is 1.
     */
    private int nextSlot;

    public static OfferRequestManager getInstance() {
        return instance;
    }

    public void setShownListener(AdShownListener listener) {
        shownListener = listener;
    }

    /**
     * Only the activity is stored; deliverOffers needs it to be non-null before passing offers on.
     */
    public void attachView(Activity activity, ViewGroup container) {
        this.activity = activity;
    }

    public void requestAd(String name) {
        // Example: requesting "a" twice gives slots 1 and then 2; if the first answer comes back
        // late, it carries slot 1 while the map holds 2, so it is dropped.
        int slot = ++nextSlot;
        lastSlot.put(name, slot);
        SettingsRequest request = new SettingsRequest();
        request.keys = Collections.singletonList(name);
        AdClient.getInstance().showAd(API_PATH, request, new SlotCallback(this, name, slot));
    }

    /** Only the answer to the latest request of a placement reaches the listener, once a view is attached. */
    void deliverOffers(String key, int slot, String data) {
        Integer latest = lastSlot.get(key);
        // The null check must come first, because comparing latest with the int slot unboxes it
        // and would throw on null.
        if (latest == null || latest != slot || data == null) {
            return;
        }
        // The entry is removed before the listener check, so an answer that arrives while no
        // listener or activity is set is used up and lost.
        lastSlot.remove(key);
        if (shownListener != null && activity != null) {
            shownListener.onAdShown(data);
        }
    }

    public void sendEvent(String provider, String key, int status) {
        // The prefix is read from preferences on every call, so a prefix saved later applies to
        // the next event.
        String baseUrl = PrefsHelper.getString(AppContextHolder.getAppContext(), ReportKeys.keyUrlPrefix, "");
        SendRequest request = new SendRequest();
        request.type = status;
        request.eventName = provider;
        // The provider serves as the event name and as the only key of params, with the given key
        // as its value; the status becomes the request type.
        request.params = Collections.singletonMap(provider, key);
        try {
            Request httpRequest = new Request.Builder()
                    .url(baseUrl + API_PATH)
                    .post(RequestBody.create(JsonHelper.getInstance().toJson(request),
                            MediaType.get("application/json; charset=utf-8")))
                    .build();
            httpClient.newCall(httpRequest).enqueue(new NetworkCallback(this));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
