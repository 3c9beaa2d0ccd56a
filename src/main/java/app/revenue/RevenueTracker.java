/*
 * RevenueTracker turns revenue and purchase reports into analytics events and keeps revenue totals
 * in app preferences through AppUtils. trackJsonRevenue parses a JSON payload and passes positive
 * amounts to trackRevenue. trackRevenue either logs one scaled event when Encodings is enabled, or
 * logs a per-call event and builds persisted totals for the first 24, 48 and 72 hours. Each total
 * is reported once after its window closes, and a stored flag records that it was sent.
 * trackPurchase builds a purchase event from store product details and sends it through
 * logPurchase, while updateDebugMode turns on Facebook SDK debug logging for debuggable builds.
 */
package app.revenue;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.britelix.inmobi.common.store.StoreFacade;
import com.britelix.inmobi.sdk.ads.AppState;
import com.britelix.inmobi.sdk.ads.Encodings;

import ads.core.AdsFacade;
import app.codec2.XorDecoder;
import app.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class RevenueTracker {
    /**
     * Created on the first getInstance call and reused afterwards; the private constructor means
     * every caller goes through getInstance.
     */
    private static RevenueTracker instance;
    /**
     * Preference key for the start time in epoch milliseconds; a stored 0, the default, means no
     * start has been recorded yet.
     */
    private static String startTimeKey = XorDecoder.decodeString(new byte[0], "");
    public static String revenueTotalKey = XorDecoder.decodeString(new byte[0], "");
    /**
     * Flags for the three tiers. Each is set true the moment its total is logged and is never
     * cleared here, so each tier is reported at most once per install.
     */
    private static String firstTierFlagKey = XorDecoder.decodeString(new byte[0], "");
    private static String secondTierFlagKey = XorDecoder.decodeString(new byte[0], "");
    private static String thirdTierFlagKey = XorDecoder.decodeString(new byte[0], "");
    private final String tag = XorDecoder.decodeString(new byte[0], "");
    /**
     * Changed only by updateDebugMode, so it stays false until that method is called.
     */
    private boolean debugEnabled = false;
    /**
     * Cumulative totals: day 1 holds revenue before hour 24, day 2 before hour 48 and day 3 before
     * hour 72, so each later total includes the earlier ones.
     */
    private static String revenueDay1Key = XorDecoder.decodeString(new byte[0], "");
    private static String revenueDay2Key = XorDecoder.decodeString(new byte[0], "");
    private static String revenueDay3Key = XorDecoder.decodeString(new byte[0], "");

    private RevenueTracker() {
    }

    // Hours since the first tracked revenue; the start time is stored on the first call.
    private int hoursSinceStart() {
        long startTime = AppUtils.getLong(AppState.getApplication(), startTimeKey, 0L);
        long currentTimeMillis = System.currentTimeMillis();
        // Whole hours since the epoch, truncated. A start at 10:59 and a call at 11:01 therefore
        // count as 1 hour apart.
        int currentHour = (int) (currentTimeMillis / 3600000);
        int startHour = (int) (startTime / 3600000);
        // On the very first call the current time becomes the start, so that call returns 0 and
        // the revenue it carries counts toward the day-1 window.
        if (startTime == 0) {
            XorDecoder.decodeString(new byte[0], "");
            AppUtils.putLong(AppState.getApplication(), startTimeKey, currentTimeMillis);
            startHour = currentHour;
        }
        return currentHour - startHour;
    }

    public static RevenueTracker getInstance() {
        if (instance == null) {
            instance = new RevenueTracker();
        }
        return instance;
    }

    private String mapProductType(String type) {
        // Exactly three recognized input values map to output strings; any other value, including
        // null, falls through to null.
        if (XorDecoder.decodeString(new byte[0], "").equals(type)) {
            return XorDecoder.decodeString(new byte[0], "");
        }
        if (XorDecoder.decodeString(new byte[0], "").equals(type)) {
            return XorDecoder.decodeString(new byte[0], "");
        }
        if (XorDecoder.decodeString(new byte[0], "").equals(type)) {
            return XorDecoder.decodeString(new byte[0], "");
        }
        return null;
    }

    // Accumulates revenue for the first 24, 48 and 72 hours and reports each total once its window has passed.
    private void trackRevenue(float revenue, String productType) {
        if (this.debugEnabled) {
            String message = XorDecoder.decodeString(new byte[0], "") + revenue + XorDecoder.decodeString(new byte[0], "") + Encodings.isEnabled() + XorDecoder.decodeString(new byte[0], "") + productType + XorDecoder.decodeString(new byte[0], "") + revenue;
        }
        // When Encodings is enabled, a single event is logged with the same 7.85 factor that
        // logEvent applies. It returns early, so nothing is persisted and no tier is reported.
        if (Encodings.isEnabled()) {
            Bundle bundle = new Bundle();
            bundle.putString(XorDecoder.decodeString(new byte[0], ""), XorDecoder.decodeString(new byte[0], ""));
            bundle.putInt(XorDecoder.decodeString(new byte[0], ""), 1);
            // productType can be null here because mapProductType returns null for unknown types,
            // and the key is then left out.
            if (!TextUtils.isEmpty(productType)) {
                bundle.putString(XorDecoder.decodeString(new byte[0], ""), productType);
            }
            AdsFacade.getEventLogger().logEvent(XorDecoder.decodeString(new byte[0], ""), revenue * 7.85f, bundle);
            return;
        }
        logEvent(XorDecoder.decodeString(new byte[0], ""), revenue);
        // The running total grows only while the stored int is at most 8; an absent value reads as
        // 0 and allows the addition.
        if (AppUtils.getInt(AdsFacade.getApplication(), XorDecoder.decodeString(new byte[0], ""), 0) <= 8) {
            AppUtils.putFloat(AppState.getApplication(), revenueTotalKey, AppUtils.getFloat(AppState.getApplication(), revenueTotalKey, 0.0f) + revenue);
        }
        // The revenue from the call that crosses a boundary goes into the later totals only. For
        // example, 5.0 at hour 3 and then 2.0 at hour 30 leave day 1 at 5, and day 2 and day 3 at
        // 7, and the hour-30 call logs day 1 as 5.
        if (hoursSinceStart() >= 24) {
            if (hoursSinceStart() < 48) {
                AppUtils.putFloat(AppState.getApplication(), revenueDay2Key, AppUtils.getFloat(AppState.getApplication(), revenueDay2Key, 0.0f) + revenue);
                AppUtils.putFloat(AppState.getApplication(), revenueDay3Key, AppUtils.getFloat(AppState.getApplication(), revenueDay3Key, 0.0f) + revenue);
                if (AppUtils.getBoolean(AppState.getApplication(), firstTierFlagKey, Boolean.FALSE)) {
                    return;
                }
                float day1Revenue = AppUtils.getFloat(AppState.getApplication(), revenueDay1Key, 0.0f);
                AppUtils.putBoolean(AppState.getApplication(), firstTierFlagKey, true);
                logEvent(XorDecoder.decodeString(new byte[0], ""), day1Revenue);
                return;
            } else if (hoursSinceStart() < 72) {
                AppUtils.putFloat(AppState.getApplication(), revenueDay3Key, AppUtils.getFloat(AppState.getApplication(), revenueDay3Key, 0.0f) + revenue);
                if (!AppUtils.getBoolean(AppState.getApplication(), firstTierFlagKey, Boolean.FALSE)) {
                    float day1Revenue = AppUtils.getFloat(AppState.getApplication(), revenueDay1Key, 0.0f);
                    AppUtils.putBoolean(AppState.getApplication(), firstTierFlagKey, true);
                    logEvent(XorDecoder.decodeString(new byte[0], ""), day1Revenue);
                }
                if (!AppUtils.getBoolean(AppState.getApplication(), secondTierFlagKey, Boolean.FALSE)) {
                    float day2Revenue = AppUtils.getFloat(AppState.getApplication(), revenueDay2Key, 0.0f);
                    AppUtils.putBoolean(AppState.getApplication(), secondTierFlagKey, true);
                    logEvent(XorDecoder.decodeString(new byte[0], ""), day2Revenue);
                    return;
                }
                return;
            } else if (!AppUtils.getBoolean(AppState.getApplication(), firstTierFlagKey, Boolean.FALSE)) {
                float day1Revenue = AppUtils.getFloat(AppState.getApplication(), revenueDay1Key, 0.0f);
                AppUtils.putBoolean(AppState.getApplication(), firstTierFlagKey, true);
                logEvent(XorDecoder.decodeString(new byte[0], ""), day1Revenue);
                if (!AppUtils.getBoolean(AppState.getApplication(), secondTierFlagKey, Boolean.FALSE)) {
                    float day2Revenue = AppUtils.getFloat(AppState.getApplication(), revenueDay2Key, 0.0f);
                    AppUtils.putBoolean(AppState.getApplication(), secondTierFlagKey, true);
                    logEvent(XorDecoder.decodeString(new byte[0], ""), day2Revenue);
                }
                if (AppUtils.getBoolean(AppState.getApplication(), thirdTierFlagKey, Boolean.FALSE)) {
                    return;
                }
                float day3Revenue = AppUtils.getFloat(AppState.getApplication(), revenueDay3Key, 0.0f);
                AppUtils.putBoolean(AppState.getApplication(), thirdTierFlagKey, true);
                logEvent(XorDecoder.decodeString(new byte[0], ""), day3Revenue);
                return;
            } else if (!AppUtils.getBoolean(AppState.getApplication(), secondTierFlagKey, Boolean.FALSE)) {
                float day2Revenue = AppUtils.getFloat(AppState.getApplication(), revenueDay2Key, 0.0f);
                AppUtils.putBoolean(AppState.getApplication(), secondTierFlagKey, true);
                logEvent(XorDecoder.decodeString(new byte[0], ""), day2Revenue);
                if (AppUtils.getBoolean(AppState.getApplication(), thirdTierFlagKey, Boolean.FALSE)) {
                    return;
                }
                float day3Revenue = AppUtils.getFloat(AppState.getApplication(), revenueDay3Key, 0.0f);
                AppUtils.putBoolean(AppState.getApplication(), thirdTierFlagKey, true);
                logEvent(XorDecoder.decodeString(new byte[0], ""), day3Revenue);
                return;
            } else if (AppUtils.getBoolean(AppState.getApplication(), thirdTierFlagKey, Boolean.FALSE)) {
                return;
            } else {
                float day3Revenue = AppUtils.getFloat(AppState.getApplication(), revenueDay3Key, 0.0f);
                AppUtils.putBoolean(AppState.getApplication(), thirdTierFlagKey, true);
                logEvent(XorDecoder.decodeString(new byte[0], ""), day3Revenue);
                return;
            }
        }
        // Reached only before hour 24. The amount is added to all three windows because each of
        // them covers the first day.
        AppUtils.putFloat(AppState.getApplication(), revenueDay1Key, AppUtils.getFloat(AppState.getApplication(), revenueDay1Key, 0.0f) + revenue);
        AppUtils.putFloat(AppState.getApplication(), revenueDay2Key, AppUtils.getFloat(AppState.getApplication(), revenueDay2Key, 0.0f) + revenue);
        AppUtils.putFloat(AppState.getApplication(), revenueDay3Key, AppUtils.getFloat(AppState.getApplication(), revenueDay3Key, 0.0f) + revenue);
    }

    public void logPurchase(double value, String price, String content) {
        // Without an event logger the purchase is dropped silently. The value is sent unscaled,
        // unlike logEvent.
        if (AdsFacade.getEventLogger() == null) {
            return;
        }
        String message = XorDecoder.decodeString(new byte[0], "") + value + XorDecoder.decodeString(new byte[0], "") + price + XorDecoder.decodeString(new byte[0], "") + content;
        Bundle bundle = new Bundle();
        bundle.putString(XorDecoder.decodeString(new byte[0], ""), price);
        bundle.putInt(XorDecoder.decodeString(new byte[0], ""), 1);
        bundle.putString(XorDecoder.decodeString(new byte[0], ""), XorDecoder.decodeString(new byte[0], ""));
        bundle.putString(XorDecoder.decodeString(new byte[0], ""), content);
        AdsFacade.getEventLogger().logEvent(XorDecoder.decodeString(new byte[0], ""), value, bundle);
    }

    /**
     * This method does not check for a null event logger. It is reached only from trackRevenue,
     * whose sole caller, trackJsonRevenue, returns early when the logger is null.
     */
    private void logEvent(String eventName, float value) {
        String message = XorDecoder.decodeString(new byte[0], "") + eventName + XorDecoder.decodeString(new byte[0], "") + value;
        Bundle bundle = new Bundle();
        bundle.putString(XorDecoder.decodeString(new byte[0], ""), XorDecoder.decodeString(new byte[0], ""));
        bundle.putInt(XorDecoder.decodeString(new byte[0], ""), 1);
        bundle.putString(XorDecoder.decodeString(new byte[0], ""), XorDecoder.decodeString(new byte[0], ""));
        bundle.putString(XorDecoder.decodeString(new byte[0], ""), XorDecoder.decodeString(new byte[0], ""));
        // Two specific event names, matched case-insensitively, get one extra int entry in the
        // bundle.
        if (XorDecoder.decodeString(new byte[0], "").equalsIgnoreCase(eventName)) {
            bundle.putInt(XorDecoder.decodeString(new byte[0], ""), 1);
        } else if (XorDecoder.decodeString(new byte[0], "").equalsIgnoreCase(eventName)) {
            bundle.putInt(XorDecoder.decodeString(new byte[0], ""), 1);
        }
        // Every value logged through this method is multiplied by 7.85, so a day total of 2.0 is
        // sent as 15.7.
        AdsFacade.getEventLogger().logEvent(eventName, 7.85f * value, bundle);
    }

    public void updateDebugMode() {
        // Reads FLAG_DEBUGGABLE from the running application's info. When the flag is clear, only
        // the field is reset, and SDK debug settings made earlier stay on.
        this.debugEnabled = (AppState.getApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        if (this.debugEnabled) {
            XorDecoder.decodeString(new byte[0], "");
            FacebookSdk.setIsDebugEnabled(true);
            FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        }
    }

    public void trackJsonRevenue(String json) {
        try {
            if (AdsFacade.getEventLogger() == null) {
                XorDecoder.decodeString(new byte[0], "");
                return;
            }
            JSONObject object = new JSONObject(json);
            // getDouble and getString throw when the JSON is malformed or a key is missing, and
            // the catch below then skips tracking entirely.
            double revenue = object.getDouble(XorDecoder.decodeString(new byte[0], ""));
            String mapProductType = mapProductType(object.getString(XorDecoder.decodeString(new byte[0], "")));
            String message = XorDecoder.decodeString(new byte[0], "") + revenue;
            // Zero and negative amounts are ignored, so they never touch the totals or the tier
            // flags.
            if (revenue > 0.0d) {
                trackRevenue((float) revenue, mapProductType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void trackPurchase(Purchase purchase, String productType, String productDetails) {
        // Purchases are tracked only when Encodings is enabled, a purchase is given and product
        // details are present.
        if (!Encodings.isEnabled() || purchase == null) {
            return;
        }
        if (TextUtils.isEmpty(productDetails)) {
            return;
        }
        // A purchase of the one specific product type is logged only while it is still
        // unacknowledged; purchases of any other type are logged whatever their acknowledgement
        // state.
        if (!XorDecoder.decodeString(new byte[0], "").equals(productType) || !purchase.isAcknowledged()) {
            if (purchase.getProducts().isEmpty()) {
                return;
            }
            // Converts micros to currency units, for example 1990000 becomes 1.99.
            double priceMicros = StoreFacade.getPriceMicros(productDetails) / 1000000.0d;
            String price = StoreFacade.getPrice(productDetails);
            String orderId = purchase.getOrderId();
            String contentJson;
            // The content is a one-element JSON array holding the order id and a constant 1. If
            // building it fails, an empty string is sent instead.
            try {
                JSONArray array = new JSONArray();
                JSONObject object = new JSONObject();
                object.put(XorDecoder.decodeString(new byte[0], ""), orderId);
                object.put(XorDecoder.decodeString(new byte[0], ""), 1);
                array.put(object);
                contentJson = array.toString();
            } catch (Exception e) {
                e.printStackTrace();
                contentJson = "";
            }
            logPurchase(priceMicros, price, contentJson);
        }
    }
}
