/*
 * Wraps the Adjust SDK for the app: startup, event tracking by logical token name, and reading and
 * storing attribution data. initialize must run first, because it calls AdjustStore.init, and
 * later calls use AdjustStore.getContext for preferences and debuggable checks. At startup,
 * attribution facts are pushed into AppLogger as user properties and logged events. Tracking calls
 * map a caller's token name to an Adjust event token through the map held by AdjustStore. The
 * static blocklist sets are shared by every caller and are filled on first use.
 */
package com.britelix.inmobi.common.adjust;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.oaid.AdjustOaid;
import com.britelix.inmobi.common.log.AppLogger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import app.codec2.XorDecoder;

/**
 * Adjust attribution tracker.
 * Handles Adjust SDK initialization, event tracking, and attribution data management.
 */
public class AdjustTracker {
    private static final String TAG;
    /**
     * Held for other code in the package; nothing in this class reads it, and
     * setAttributionListener is its only writer here.
     */
    static OnAttributionChangedListener attributionListener;
    /**
     * Lowercased network names that shouldSkipNetwork rejects; starts empty and is filled by the
     * first shouldSkipNetwork call that gets a non-empty network.
     */
    private static final Set<String> networkBlocklist;
    /**
     * Lowercased locale strings checked by shouldSkipNetwork only after the network passed the
     * first set; also filled lazily while empty.
     */
    private static final Set<String> localeBlocklistSet;

    static {
        TAG = XorDecoder.decodeString(new byte[]{}, "");
        attributionListener = null;
        networkBlocklist = new HashSet<>();
        localeBlocklistSet = new HashSet<>();
    }

    /**
     * Gets formatted locale string for the given context
     */
    public static String getLocaleString(Context context) {
        // Uses the deprecated Configuration.locale field, so on devices with several locales this
        // is only the primary one.
        String result = context.getResources().getConfiguration().locale.toString();
        // An empty locale string skips the normalising and is returned unchanged.
        if (!TextUtils.isEmpty(result)) {
            result = result.replace(XorDecoder.decodeString(new byte[]{}, ""), XorDecoder.decodeString(new byte[]{}, ""));
            String[] parts = result.split(XorDecoder.decodeString(new byte[]{}, ""));
            // If the split gives three or more pieces A, B, C, only A and B are kept, joined by a
            // decoded separator, so any trailing variant piece is dropped.
            if (parts.length > 2) {
                result = parts[0] + XorDecoder.decodeString(new byte[]{}, "") + parts[1];
            }
        }

        return result;
    }

    /**
     * Reads the cached Adjust device id from preferences; the empty default means nothing has been
     * stored yet.
     */
    public static String getStoredAdjustId() {
        return Encodings.getString(AdjustStore.getContext(), AdjustStore.KEY_ADID, "");
    }

    /**
     * Like getStoredAdjustId, but under a preference key built from a decoded constant; returns
     * empty when unset.
     */
    public static String getStoredAdjustKey() {
        return Encodings.getString(AdjustStore.getContext(), XorDecoder.decodeString(new byte[]{}, ""), "");
    }

    /**
     * Forwards the activity pause to the SDK; call it in pairs with onResume.
     */
    public static void onPause() {
        Adjust.onPause();
    }

    /**
     * Builds and sends one SDK event for an already resolved event token, and returns true once
     * the event is handed to the SDK; the SDK's own result is not checked.
     */
    private static boolean sendAdjustEvent(String tokenName, String eventToken, double revenue, String currency, String orderId) {
        AdjustEvent event = new AdjustEvent(eventToken);
        // Revenue is attached only when it is zero or more and a currency is given, so the -1.0
        // passed by the no-value callers leaves it off. For example, 0.0 with "USD" sets revenue,
        // while 1.5 with a null currency does not.
        if (revenue >= 0.0 && !TextUtils.isEmpty(currency)) {
            event.setRevenue(revenue, currency);
        }

        // An order id is attached only when non-empty.
        if (!TextUtils.isEmpty(orderId)) {
            event.setOrderId(orderId);
        }


        Adjust.trackEvent(event);
        if (Encodings.isDebuggable(AdjustStore.getContext())) {
            String logMsg = XorDecoder.decodeString(new byte[]{}, "") + tokenName + XorDecoder.decodeString(new byte[]{}, "") + eventToken + XorDecoder.decodeString(new byte[]{}, "") + revenue + XorDecoder.decodeString(new byte[]{}, "") + currency + XorDecoder.decodeString(new byte[]{}, "") + orderId;
        }

        return true;
    }

    /**
     * Track revenue event with token name
     * @param tokenName Token name mapped to Adjust token
     * @param revenue Revenue amount
     * @param currency Currency code (e.g., USD)
     * @return true if event was tracked successfully
     */
    public static boolean trackRevenueEvent(String tokenName, double revenue, String currency) {
        // Passes a null order id; the result is false when tokenName has no entry in the event
        // token map.
        return trackEventDetailed(tokenName, revenue, currency, null);
    }

    /**
     * Startup sequence; call once from the Application before any other method in this class,
     * since the store and logger are set up here first.
     */
    public static void initialize(Application application, String appToken) {
        long initStartTime = System.currentTimeMillis();
        AdjustStore.init(application);
        AppLogger.init(application);
        // With a null appToken the SDK is never created, but the rest still runs: the later
        // getAttribution calls sit in try blocks and their failures are only printed.
        if (appToken != null) {
            AdjustOaid.readOaid(application);
            boolean isDebug = Encodings.isDebuggable(application);
            // A debuggable build picks one decoded environment name and gets verbose SDK logs; any
            // other build picks the other name.
            String environment = isDebug ? XorDecoder.decodeString(new byte[]{}, "") : XorDecoder.decodeString(new byte[]{}, "");
            AdjustConfig config = new AdjustConfig(application, appToken, environment);
            if (isDebug) {
                config.setLogLevel(LogLevel.VERBOSE);
            }

            // The callback gets the start time taken before any setup work, so it can measure from
            // the moment initialize was entered.
            config.setOnAttributionChangedListener(new AttributionCallback(initStartTime));
            Adjust.onCreate(config);
        }

        XorDecoder.decodeString(new byte[]{}, "");
        // A cached device id wins. Only when none is stored is the network read straight from the
        // SDK and sent as a user property, and only if shouldSkipNetwork lets it through.
        String cachedAdjustId = getStoredAdjustId();
        if (!TextUtils.isEmpty(cachedAdjustId)) {
            AppLogger.setUserProperty(AdjustStore.PROPERTY_ADID, cachedAdjustId, true);
        } else {
            try {
                AdjustAttribution immediateAttr = Adjust.getAttribution();
                String sdkNetwork = immediateAttr != null ? immediateAttr.network : "";
                String sdkMsg = XorDecoder.decodeString(new byte[]{}, "") + sdkNetwork;
                if (!TextUtils.isEmpty(sdkNetwork) && !shouldSkipNetwork(sdkNetwork)) {
                    AppLogger.setUserProperty(AdjustStore.PROPERTY_NETWORK, sdkNetwork, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Logs a combined record of attribution fields plus the stored attribution time. It runs
        // only if attribution with a non-empty network exists and a time above zero was saved
        // earlier, so the first run with no saved time logs nothing.
        try {
            AdjustAttribution attr = Adjust.getAttribution();
            long storedTimestamp = Encodings.getLong(AdjustStore.getContext(), AdjustStore.KEY_ATTRIBUTION_TIME, 0L);
            if (attr != null && !TextUtils.isEmpty(attr.network) && storedTimestamp > 0L) {
                JSONObject attributionJson = new JSONObject();
                Encodings.put(attributionJson, XorDecoder.decodeString(new byte[]{}, ""), attr.network);
                Encodings.put(attributionJson, XorDecoder.decodeString(new byte[]{}, ""), attr.trackerToken);
                Encodings.put(attributionJson, XorDecoder.decodeString(new byte[]{}, ""), attr.trackerName);
                Encodings.put(attributionJson, XorDecoder.decodeString(new byte[]{}, ""), attr.adgroup);
                Encodings.put(attributionJson, XorDecoder.decodeString(new byte[]{}, ""), attr.clickLabel);
                Encodings.put(attributionJson, XorDecoder.decodeString(new byte[]{}, ""), attr.campaign);
                Encodings.put(attributionJson, XorDecoder.decodeString(new byte[]{}, ""), attr.creative);
                Encodings.put(attributionJson, XorDecoder.decodeString(new byte[]{}, ""), attr.costType);
                Encodings.put(attributionJson, XorDecoder.decodeString(new byte[]{}, ""), attr.adid);
                Encodings.put(attributionJson, XorDecoder.decodeString(new byte[]{}, ""), attr.costAmount);
                Encodings.put(attributionJson, XorDecoder.decodeString(new byte[]{}, ""), attr.fbInstallReferrer);
                Encodings.put(attributionJson, XorDecoder.decodeString(new byte[]{}, ""), attr.costCurrency);
                // The attribution object is nested inside a wrapper together with the stored
                // timestamp, and the wrapper is what gets logged.
                JSONObject hourlyRecord = new JSONObject();
                Encodings.put(hourlyRecord, XorDecoder.decodeString(new byte[]{}, ""), attributionJson);
                Encodings.putLong(hourlyRecord, XorDecoder.decodeString(new byte[]{}, ""), storedTimestamp);
                AppLogger.logJson(XorDecoder.decodeString(new byte[]{}, ""), hourlyRecord, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The return value is ignored here; if no id is stored, this only starts the background
        // fetch.
        fetchAdjustId();
        // Two fixed events follow, one marking SDK init and one carrying the SDK version string.
        HashMap<String, Object> sdkInitParams = new HashMap<String, Object>() {
            {
                this.put(XorDecoder.decodeString(new byte[]{}, ""), XorDecoder.decodeString(new byte[]{}, ""));
                this.put(XorDecoder.decodeString(new byte[]{}, ""), XorDecoder.decodeString(new byte[]{}, ""));
            }
        };
        AppLogger.logEvent(XorDecoder.decodeString(new byte[]{}, ""), sdkInitParams);
        HashMap<String, Object> sdkVerParams = new HashMap<String, Object>() {
            {
                this.put(XorDecoder.decodeString(new byte[]{}, ""), XorDecoder.decodeString(new byte[]{}, ""));
                this.put(XorDecoder.decodeString(new byte[]{}, ""), Adjust.getSdkVersion());
            }
        };
        AppLogger.logEvent(XorDecoder.decodeString(new byte[]{}, ""), sdkVerParams);
    }

    /**
     * Forwards the activity resume to the SDK; pairs with onPause.
     */
    public static void onResume() {
        Adjust.onResume();
    }

    /**
     * Sets the map from logical token names to SDK event tokens; a null argument becomes an empty
     * map, after which every token name misses and the track methods return false.
     */
    public static void setExtraParams(Map<String, String> params) {
        AdjustStore.setEventTokens(params == null ? new HashMap<String, String>() : params);
    }

    /**
     * True means the network should not be recorded. An empty network is always skipped. A listed
     * network is skipped. Otherwise the answer depends only on whether the device locale is in the
     * locale set.
     */
    static boolean shouldSkipNetwork(String network) {
        if (TextUtils.isEmpty(network)) {
            return true;
        } else {
            String networkLower = network.toLowerCase();
            Set<String> blocklist = AdjustTracker.networkBlocklist;
            // Lazy fill: once the set holds anything, this block never runs again for the life of
            // the process.
            if (blocklist.isEmpty()) {
                blocklist.add(XorDecoder.decodeString(new byte[]{}, ""));
                blocklist.add(XorDecoder.decodeString(new byte[]{}, ""));
                blocklist.add(XorDecoder.decodeString(new byte[]{}, ""));
                blocklist.add(XorDecoder.decodeString(new byte[]{}, ""));
                blocklist.add(XorDecoder.decodeString(new byte[]{}, ""));
                blocklist.add(XorDecoder.decodeString(new byte[]{}, ""));
                blocklist.add(XorDecoder.decodeString(new byte[]{}, ""));
                blocklist.add(XorDecoder.decodeString(new byte[]{}, ""));
                blocklist.add(XorDecoder.decodeString(new byte[]{}, ""));
                blocklist.add(XorDecoder.decodeString(new byte[]{}, ""));
            }

            // The network is matched after lowercasing, so the stored entries must be lowercase to
            // ever match.
            if (blocklist.contains(networkLower)) {
                return true;
            } else {
                Set<String> localeBlocklist = AdjustTracker.localeBlocklistSet;
                if (localeBlocklist.isEmpty()) {
                    localeBlocklist.add(XorDecoder.decodeString(new byte[]{}, ""));
                    localeBlocklist.add(XorDecoder.decodeString(new byte[]{}, ""));
                    localeBlocklist.add(XorDecoder.decodeString(new byte[]{}, ""));
                    localeBlocklist.add(XorDecoder.decodeString(new byte[]{}, ""));
                    localeBlocklist.add(XorDecoder.decodeString(new byte[]{}, ""));
                }

                // The locale check is reached only for a network not in the first set. For
                // example, an unlisted network on a device whose lowercased locale is in the set
                // still returns true.
                String localeStr = getLocaleString(AdjustStore.getContext());
                return !TextUtils.isEmpty(localeStr) && localeBlocklist.contains(localeStr.toLowerCase());
            }
        }
    }

    /**
     * Resolves a channel label and caches it in preferences. A cached non-empty value returns at
     * once. Otherwise the attribution creative is matched against keywords, then the network
     * against three decoded markers.
     */
    public static String resolveChannel() {
        String cached = Encodings.getString(AdjustStore.getContext(), XorDecoder.decodeString(new byte[]{}, ""), "");
        if (!TextUtils.isEmpty(cached)) {
            return cached;
        }
        // Order matters: the first keyword that occurs anywhere in the lowercased creative wins,
        // so a keyword that contains another must come before it to be reachable.
        String[] keywords = {XorDecoder.decodeString(new byte[]{}, ""), XorDecoder.decodeString(new byte[]{}, ""),
                XorDecoder.decodeString(new byte[]{}, ""), XorDecoder.decodeString(new byte[]{}, ""),
                XorDecoder.decodeString(new byte[]{}, ""), XorDecoder.decodeString(new byte[]{}, ""),
                XorDecoder.decodeString(new byte[]{}, ""), XorDecoder.decodeString(new byte[]{}, ""),
                XorDecoder.decodeString(new byte[]{}, ""), XorDecoder.decodeString(new byte[]{}, ""),
                XorDecoder.decodeString(new byte[]{}, ""), XorDecoder.decodeString(new byte[]{}, ""),
                XorDecoder.decodeString(new byte[]{}, ""), XorDecoder.decodeString(new byte[]{}, ""),
                XorDecoder.decodeString(new byte[]{}, ""), XorDecoder.decodeString(new byte[]{}, ""),
                XorDecoder.decodeString(new byte[]{}, ""), XorDecoder.decodeString(new byte[]{}, ""),
                XorDecoder.decodeString(new byte[]{}, ""), XorDecoder.decodeString(new byte[]{}, ""),
                XorDecoder.decodeString(new byte[]{}, ""), XorDecoder.decodeString(new byte[]{}, ""),
                XorDecoder.decodeString(new byte[]{}, ""), XorDecoder.decodeString(new byte[]{}, ""),
                XorDecoder.decodeString(new byte[]{}, ""), XorDecoder.decodeString(new byte[]{}, ""),
                XorDecoder.decodeString(new byte[]{}, ""), XorDecoder.decodeString(new byte[]{}, ""),
                XorDecoder.decodeString(new byte[]{}, ""), XorDecoder.decodeString(new byte[]{}, ""),
                XorDecoder.decodeString(new byte[]{}, ""), XorDecoder.decodeString(new byte[]{}, ""),
                XorDecoder.decodeString(new byte[]{}, ""), XorDecoder.decodeString(new byte[]{}, ""),
                XorDecoder.decodeString(new byte[]{}, ""), XorDecoder.decodeString(new byte[]{}, ""),
                XorDecoder.decodeString(new byte[]{}, ""), XorDecoder.decodeString(new byte[]{}, ""),
                XorDecoder.decodeString(new byte[]{}, ""), XorDecoder.decodeString(new byte[]{}, ""),
                XorDecoder.decodeString(new byte[]{}, ""), XorDecoder.decodeString(new byte[]{}, ""),
                XorDecoder.decodeString(new byte[]{}, ""), XorDecoder.decodeString(new byte[]{}, ""),
                XorDecoder.decodeString(new byte[]{}, ""), XorDecoder.decodeString(new byte[]{}, ""),
                XorDecoder.decodeString(new byte[]{}, ""),
                XorDecoder.decodeString(new byte[]{}, ""),
                XorDecoder.decodeString(new byte[]{}, ""),
                XorDecoder.decodeString(new byte[]{}, ""),
                XorDecoder.decodeString(new byte[]{}, ""),
                XorDecoder.decodeString(new byte[]{}, ""),
                XorDecoder.decodeString(new byte[]{}, ""),
                XorDecoder.decodeString(new byte[]{}, ""),
                XorDecoder.decodeString(new byte[]{}, ""),
                XorDecoder.decodeString(new byte[]{}, ""),
                XorDecoder.decodeString(new byte[]{}, ""),
                XorDecoder.decodeString(new byte[]{}, ""),
                XorDecoder.decodeString(new byte[]{}, ""),
                XorDecoder.decodeString(new byte[]{}, ""),
                XorDecoder.decodeString(new byte[]{}, "")};
        // Starts from the cached value, which the check above found empty, so an exception before
        // any assignment yields that empty value.
        String result = cached;
        try {
            AdjustAttribution attr = Adjust.getAttribution();
            if (attr != null) {
                String creative = attr.creative;
                if (!TextUtils.isEmpty(creative)) {
                    String creativeLower = creative.toLowerCase();
                    // A keyword match is stored and returned at once, skipping the network rules.
                    for (int i = 0; i < keywords.length; i++) {
                        if (creativeLower.contains(keywords[i])) {
                            result = keywords[i];
                            Encodings.putString(AdjustStore.getContext(), XorDecoder.decodeString(new byte[]{}, ""), result);
                            return result;
                        }
                    }
                }
                String network = attr.network;
                if (!TextUtils.isEmpty(network)) {
                    String networkLower = network.toLowerCase();
                    // The network gets the first label only when it contains none of the three
                    // markers, and the second if it contains any of them; either label is then
                    // stored.
                    if (!networkLower.contains(XorDecoder.decodeString(new byte[]{}, ""))
                            && !networkLower.contains(XorDecoder.decodeString(new byte[]{}, ""))
                            && !networkLower.contains(XorDecoder.decodeString(new byte[]{}, ""))) {
                        result = XorDecoder.decodeString(new byte[]{}, "");
                    } else {
                        result = XorDecoder.decodeString(new byte[]{}, "");
                    }
                    Encodings.putString(AdjustStore.getContext(), XorDecoder.decodeString(new byte[]{}, ""), result);
                } else {
                    // With no network or no attribution, a fallback label is returned but not
                    // stored, so the next call tries attribution again.
                    result = XorDecoder.decodeString(new byte[]{}, "");
                }
            } else {
                result = XorDecoder.decodeString(new byte[]{}, "");
            }
        } catch (Exception e) {
            // keep whatever value was resolved so far
        }
        return result;
    }

    /**
     * Serialises the current attribution fields into a JSON string, or returns empty when the SDK
     * has no attribution yet or building it fails.
     */
    public static String getAttributionJson() {
        try {
            AdjustAttribution attr = Adjust.getAttribution();
            if (attr != null) {
                JSONObject json = new JSONObject();
                Encodings.put(json, XorDecoder.decodeString(new byte[]{}, ""), attr.trackerToken);
                Encodings.put(json, XorDecoder.decodeString(new byte[]{}, ""), attr.trackerName);
                Encodings.put(json, XorDecoder.decodeString(new byte[]{}, ""), attr.network);
                Encodings.put(json, XorDecoder.decodeString(new byte[]{}, ""), attr.campaign);
                Encodings.put(json, XorDecoder.decodeString(new byte[]{}, ""), attr.adgroup);
                Encodings.put(json, XorDecoder.decodeString(new byte[]{}, ""), attr.creative);
                Encodings.put(json, XorDecoder.decodeString(new byte[]{}, ""), attr.clickLabel);
                Encodings.put(json, XorDecoder.decodeString(new byte[]{}, ""), attr.adid);
                Encodings.put(json, XorDecoder.decodeString(new byte[]{}, ""), attr.costType);
                Encodings.put(json, XorDecoder.decodeString(new byte[]{}, ""), attr.costAmount);
                Encodings.put(json, XorDecoder.decodeString(new byte[]{}, ""), attr.costCurrency);
                Encodings.put(json, XorDecoder.decodeString(new byte[]{}, ""), attr.fbInstallReferrer);
                return json.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Sends with revenue -1.0 and no currency, so no revenue is attached; returns false for an
     * unknown token name.
     */
    public static boolean trackEvent(String tokenName) {
        return trackEventDetailed(tokenName, -1.0, null, null);
    }

    /**
     * Track event without value
     * @param tokenName Token name
     * @return true if event was tracked successfully
     */
    public static boolean trackEventWithoutValue(String tokenName) {
        // Goes through trackRevenueEventDetailed, which does the same lookup as
        // trackEventDetailed, with -1.0 so no revenue is attached.
        return trackRevenueEventDetailed(tokenName, -1.0, null, null);
    }

    /**
     * Returns a stored id at once. Otherwise it starts FetchAdjustIdTask on a new thread and
     * returns empty without waiting, so callers cannot get the fetched id from this call.
     */
    private static String fetchAdjustId() {
        try {
            String storedId = Encodings.getString(AdjustStore.getContext(), AdjustStore.KEY_ADID, "");
            if (!TextUtils.isEmpty(storedId)) {
                String storedIdLog = XorDecoder.decodeString(new byte[]{}, "") + storedId;
                return storedId;
            } else {
                Thread adjustThread = new Thread(new FetchAdjustIdTask());
                adjustThread.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Looks up tokenName in the event token map; a hit sends through sendAdjustEvent and returns
     * its true, a miss sends nothing and returns false.
     */
    public static boolean trackRevenueEventDetailed(String tokenName, double revenue, String currency, String orderId) {
        if (AdjustStore.getEventTokens().containsKey(tokenName)) {
            return sendAdjustEvent(tokenName, AdjustStore.getEventTokens().get(tokenName), revenue, currency, orderId);
        } else {
            String logMsg = XorDecoder.decodeString(new byte[]{}, "") + tokenName;
            return false;
        }
    }

    /**
     * Replaces any earlier listener; passing null clears it.
     */
    public static void setAttributionListener(OnAttributionChangedListener listener) {
        AdjustTracker.attributionListener = listener;
    }

    /**
     * Revenue variant with no order id; a negative revenue or empty currency sends the event
     * without revenue.
     */
    public static boolean trackRevenueEventSimple(String tokenName, double revenue, String currency) {
        return trackRevenueEventDetailed(tokenName, revenue, currency, null);
    }

    /**
     * Shared entry for trackEvent and trackRevenueEvent: the token name must be a key in the map
     * set through setExtraParams, or nothing is sent and false is returned.
     */
    public static boolean trackEventDetailed(String tokenName, double revenue, String currency, String orderId) {
        if (AdjustStore.getEventTokens().containsKey(tokenName)) {
            return sendAdjustEvent(tokenName, AdjustStore.getEventTokens().get(tokenName), revenue, currency, orderId);
        } else {
            String logMsg = XorDecoder.decodeString(new byte[]{}, "") + tokenName;
            return false;
        }
    }

}
