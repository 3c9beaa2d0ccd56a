package ads2;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.britelix.inmobi.common.log.AppContextHolder;
import com.britelix.inmobi.sdk.ads.JsonHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import config.ConfigManager;
import net.AdClient;
import requests.SettingsRequest;
import requests.StoreRequest;

/**
 * Purchase/server sync: keeps the items the server has not acknowledged yet (persisted as
 * JSON), posts them through AdClient and drops each one the server acknowledges.
 */
public class AdSyncManager {
    /** The item API path of these calls is not in the tree. */
    private static final String API_PATH = "";
    private static final String PREFS = "ads2.AdSyncManager";
    private static final String KEY_PENDING = "pending";
    private static AdSyncManager instance;

    final HashMap<String, StoreRequest.StoreItem> pendingRequests;

    private AdSyncManager() {
        HashMap<String, StoreRequest.StoreItem> saved = JsonHelper.getInstance().getGson()
                .fromJson(prefs().getString(KEY_PENDING, "{}"), new CacheMapLoader(this).getType());
        pendingRequests = saved != null ? saved : new HashMap<String, StoreRequest.StoreItem>();
    }

    public static synchronized AdSyncManager getInstance() {
        if (instance == null) {
            instance = new AdSyncManager();
        }
        return instance;
    }

    private static SharedPreferences prefs() {
        return AppContextHolder.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    void savePending() {
        prefs().edit().putString(KEY_PENDING, JsonHelper.getInstance().toJson(pendingRequests)).apply();
    }

    /** Asks the server for an order for the placement; the item stays pending until acknowledged. */
    public void startPurchase(Activity activity, String placementId, String payload) {
        StoreRequest request = new StoreRequest();
        request.key = UUID.randomUUID().toString();
        request.item = new StoreRequest.StoreItem();
        request.item.placementId = placementId;
        request.item.payload = payload;
        request.item.time = System.currentTimeMillis();
        pendingRequests.put(request.key, request.item);
        savePending();
        AdClient.getInstance().showAd(API_PATH, request, new ActivityAdCallback(this, placementId, false, activity));
    }

    /** Posts every pending item again; each acknowledgement drops it. */
    public void syncPending() {
        for (Map.Entry<String, StoreRequest.StoreItem> entry : new ArrayList<>(pendingRequests.entrySet())) {
            StoreRequest request = new StoreRequest();
            request.key = entry.getKey();
            request.item = entry.getValue();
            AdClient.getInstance().showAd(API_PATH, request, new ItemRemoveCallback(this, entry.getKey()));
        }
    }

    public void loadConfig() {
        AdClient.getInstance().showAd(API_PATH, new SettingsRequest(), new UrlLoadCallback(this));
    }

    void applyConfig(String json) {
        ConfigManager.getInstance().setConfigString(json);
    }
}
