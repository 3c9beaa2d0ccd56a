/*
 * Singleton that sends settings and event requests through AdClient and turns the JSON replies
 * into record lists handed to AdCallbackRouter. Each request method pairs its request object with
 * a callback class in this package. That callback checks that the reply is non-empty and calls
 * back into one of the package-private handlers here. handleItemList fills itemsById, which the
 * position callbacks later read to label event reports through stateLabel, so those labels depend
 * on a config list having arrived first. An error in a reply is logged under tag and stops
 * processing.
 */
package ads2;

import android.text.TextUtils;
import android.util.Log;

import app.codec2.XorDecoder;
import com.britelix.inmobi.sdk.ads.JsonHelper;
import events.EventListener;
import net.AdClient;
import records.ItemRecord;
import records.ReportRecord;
import records.StatusRecord;
import requests.SendRequest;
import requests.SettingsRequest;
import responses.ConfigResponse;
import responses.ListResponse;
import responses.ReportResponse;
import Ad.AdCallbackRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class AdManager implements EventListener {
    public final String tag = XorDecoder.decodeString(new byte[]{}, "");
    /**
     * Holds the config items from the last non-empty list reply, keyed by item id. handleItemList
     * clears and refills it, and the position callbacks read it. A missing id yields null, which
     * stateLabel maps to its fallback label.
     */
    Map<Integer, ConfigResponse.ConfigItem> itemsById = new HashMap<>();

    private AdManager() {
    }

    private static AdManager instance;

    /**
     * Creates the instance lazily without synchronization, so a single instance is certain only
     * when callers stay on one thread.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Builds a ReportItem from the event id, label and parsed errorCode, then forwards its JSON to
     * checkRequestLimit. The long errorCode is cast to int, and message is filled only when that
     * status is nonzero.
     */
    final void sendEvent(int eventId, String data, String label) {
        ReportResponse response = JsonHelper.getInstance()
                .fromJson(data, ReportResponse.class);
        ReportRecord.ReportItem record = new ReportRecord.ReportItem();
        record.status = (int) response.errorCode;
        record.value = label;
        record.id = eventId;
        if (record.status != 0) {
            record.message = response.errorMessage;
        }
        String json = JsonHelper.getInstance().toJson(record);
        AdCallbackRouter.getInstance().checkRequestLimit(json);
    }

    final void handleItemList(String data) {
        ConfigResponse response = JsonHelper.getInstance()
                .fromJson(data, ConfigResponse.class);
        // An error reply is logged and leaves itemsById as it was.
        if (response.errorCode != 0L) {
            Log.e(tag, response.errorMessage);
            return;
        }
        if (response.result == null) {
            return;
        }
        List<ConfigResponse.ConfigItem> items = response.result.items;
        // Only a non-empty list replaces itemsById. An empty or missing list keeps the previous
        // map and sends nothing to the router.
        if (items != null && items.size() > 0) {
            List<ItemRecord.ItemEntry> itemEntries = new ArrayList<>();
            // Clearing first means ids absent from the new list stop resolving; if an id repeats,
            // the later item stays in the map.
            itemsById.clear();
            for (int i = 0; i < items.size(); ++i) {
                ItemRecord.ItemEntry entry = new ItemRecord.ItemEntry();
                entry.id = items.get(i).id;
                entry.name = items.get(i).name;
                entry.value = items.get(i).value;
                itemEntries.add(entry);
                itemsById.put(items.get(i).id, items.get(i));
            }
            String json = JsonHelper.getInstance().toJson(itemEntries);
            AdCallbackRouter.getInstance().handleRequestId(json);
        }
    }

    final void handleItemArray(String data) {
        ListResponse response = JsonHelper.getInstance()
                .fromJson(data, ListResponse.class);
        if (response.errorCode != 0L) {
            Log.e(tag, response.errorMessage);
            return;
        }
        if (response.result == null) {
            return;
        }
        List<ListResponse.ListEntry> entries = response.result;
        // Unlike handleItemList, an empty list still notifies the router, with a fixed string in
        // place of a JSON array.
        if (entries.size() > 0) {
            List<StatusRecord.StatusEntry> statusEntries = new LinkedList<>();
            StatusRecord.StatusEntry statusEntry;
            for (int i = 0; i < entries.size(); ++i) {
                ListResponse.ListEntry item = entries.get(i);
                statusEntry = new StatusRecord.StatusEntry();
                fillRecord(item, statusEntry);
                statusEntries.add(statusEntry);
            }
            String json = JsonHelper.getInstance().toJson(statusEntries);
            AdCallbackRouter.getInstance().handleSessionKey(json);
        } else {
            AdCallbackRouter.getInstance().handleSessionKey(XorDecoder.decodeString(new byte[]{}, ""));
        }
    }

    public void onResult(String data) {
    }

    /**
     * Has no handling, so registering this manager for events has no effect.
     */
    @Override
    public void onEvent(int eventType, Object extra) {
    }

    public void flush() {
    }

    /**
     * The reply goes to ManagerUrlCallback, which passes non-empty data to handleItemArray.
     */
    public void requestConfig() {
        SettingsRequest request = new SettingsRequest();
        AdClient.getInstance()
                .showAd(XorDecoder.decodeString(new byte[]{}, ""), request, new ManagerUrlCallback(this));
    }

    /**
     * The method code doubles as the event id: ManagerPositionCallback reports the reply under it
     * and looks it up in itemsById for the label.
     */
    public void sendWithParams(int method, Map<String, String> params) {
        SendRequest request = new SendRequest();
        request.type = method;
        request.params = params;
        request.eventName = XorDecoder.decodeString(new byte[]{}, "");
        AdClient.getInstance()
                .showAd(XorDecoder.decodeString(new byte[]{}, ""), request, new ManagerPositionCallback(this, method));
    }

    /**
     * Follows the same flow as sendWithParams but with a single parameter. An empty or null type
     * is replaced by a default before it goes into the map.
     */
    public void sendWithValue(int value, String type) {
        Map<String, String> params = new HashMap<>();
        type = TextUtils.isEmpty(type) ? XorDecoder.decodeString(new byte[]{}, "") : type;
        params.put(XorDecoder.decodeString(new byte[]{}, ""), type);
        SendRequest request = new SendRequest();
        request.type = value;
        request.params = params;
        request.eventName = XorDecoder.decodeString(new byte[]{}, "");
        AdClient.getInstance()
                .showAd(XorDecoder.decodeString(new byte[]{}, ""), request, new ManagerPositionRetryCallback(this, value));
    }

    /**
     * Parses one entry rather than a list and sends its status record to handleClickUrl. Any
     * exception while parsing or mapping is printed and swallowed, so nothing reaches the router.
     */
    public void handleResponse(String data) {
        try {
            ListResponse.ListEntry item = JsonHelper.getInstance()
                    .fromJson(data, ListResponse.ListEntry.class);
            StatusRecord.StatusEntry statusEntry = new StatusRecord.StatusEntry();
            fillRecord(item, statusEntry);
            String json = JsonHelper.getInstance().toJson(statusEntry);
            AdCallbackRouter.getInstance().handleClickUrl(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignores data and simply re-runs requestConfig.
     */
    public void reload(String data) {
        requestConfig();
    }

    /**
     * The request carries one fixed key, and its reply reaches handleItemList through
     * ManagerRefreshCallback.
     */
    public void requestByIds(List<Integer> ids) {
        SettingsRequest request = new SettingsRequest();
        List<String> keys = new LinkedList<>();
        keys.add(XorDecoder.decodeString(new byte[]{}, ""));
        request.keys = keys;
        AdClient.getInstance()
                .showAd(XorDecoder.decodeString(new byte[]{}, ""), request, new ManagerRefreshCallback(this));
    }

    /**
     * Copies entry fields into the status record. itemId and label keep their defaults when the
     * entry has no config item, and extra is set only for a non-empty extra value.
     */
    private void fillRecord(ListResponse.ListEntry source, StatusRecord.StatusEntry target) {
        target.id = source.id;
        ConfigResponse.ConfigItem configItem = source.item;
        if (configItem != null) {
            target.itemId = configItem.id;
            target.label = stateLabel(configItem);
        }
        target.data = source.data;
        target.name = source.name;
        int type = source.type;
        // Types 3 and 4 each get their own kind string; every other type shares a third one.
        if (type == 3) {
            target.kind = XorDecoder.decodeString(new byte[]{}, "");
        } else if (type == 4) {
            target.kind = XorDecoder.decodeString(new byte[]{}, "");
        } else {
            target.kind = XorDecoder.decodeString(new byte[]{}, "");
        }
        ListResponse.ListExtra listExtra = source.extra;
        if (listExtra != null && !TextUtils.isEmpty(listExtra.value)) {
            target.extra = source.extra.value;
        }
    }

    /**
     * Maps states 1, 2 and 4 to distinct labels; any other state, or a null item, gets the
     * fallback label.
     */
    final String stateLabel(ConfigResponse.ConfigItem configItem) {
        if (configItem != null) {
            if (configItem.state == 1) {
                return XorDecoder.decodeString(new byte[]{}, "");
            }
            if (configItem.state == 2) {
                return XorDecoder.decodeString(new byte[]{}, "");
            }
            if (configItem.state == 4) {
                return XorDecoder.decodeString(new byte[]{}, "");
            }
        }
        return XorDecoder.decodeString(new byte[]{}, "");
    }
}
