/*
 * Static entry point that hands store calls to the StoreManager singleton and StoreCallbacks and
 * builds purchase events as JSON. Most methods only forward; launchPurchaseFlow instead posts a
 * task to the StoreCallbacks handler, so the flow starts later, not during the call. init should
 * come first: it sets debug logging from the app's debuggable flag, then initialises StoreManager
 * with the context.
 */
package com.britelix.inmobi.common.store;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import app.codec2.XorDecoder;
import app.util.AppUtils;

import com.britelix.inmobi.common.log.AppLogger;

import org.json.JSONObject;

public class StoreFacade {
  private static String tag = XorDecoder.decodeString(new byte[]{}, "");

  /**
   * Stores the argument in StoreCallbacks.lastPayload; this class keeps no tag of its own.
   */
  public static void setLogTag(String aLabel) {
    StoreCallbacks.lastPayload = aLabel;
  }

  public static void init(Context context) {
    DebugLog.setEnabled(AppUtils.isDebuggable(context));
    StoreManager.getInstance().init(context);
  }

  public static boolean isEnabled() {
    return StoreManager.getInstance().isPurchaseAvailable();
  }

  public static void reset() {
    StoreManager.getInstance().restorePurchases();
  }

  public static void setStoreEvents(
    StoreEvents events
  ) {
    StoreCallbacks.listener = events;
    // Builds a map with two fixed decoded entries, using an anonymous ArrayMap subclass, and
    // passes it to AppLogger.logMap.
    ArrayMap params = new ArrayMap<String, Object>() {{
      put(XorDecoder.decodeString(new byte[]{}, ""),
              XorDecoder.decodeString(new byte[]{}, ""));
      put(XorDecoder.decodeString(new byte[]{}, ""),
              XorDecoder.decodeString(new byte[]{}, ""));
    }};
    AppLogger.logMap(XorDecoder.decodeString(new byte[]{}, ""),
            params);
  }

  public static void querySkus(String[] inSkus, String[] subSkus) {
    StoreManager.getInstance().loadSkus(inSkus, subSkus);
  }

  /**
   * Calls the manager's onPause with the activity.
   */
  public static void startPurchaseHistory(Activity activity) {
    StoreManager.getInstance().onPause(activity);
  }

  /**
   * Calls the manager's onResume with the activity.
   */
  public static void startPurchaseQuery(Activity activity) {
    StoreManager.getInstance().onResume(activity);
  }

  public static String getPrice(String value) {
    return StoreManager.getInstance().getPriceCurrencyCode(value);
  }

  public static boolean isPurchased(String value) {
    boolean result = StoreManager.getInstance().hasPurchase(value);
    String message = "";
    message += value;
    message += XorDecoder.decodeString(new byte[]{}, "");
    message += result;

    return result;
  }

  /**
   * Returns the manager's formatted price for the SKU.
   */
  public static String getTitle(String value) {
    return StoreManager.getInstance().getFormattedPrice(value);
  }

  /**
   * Returns the manager's original price for the SKU.
   */
  public static String getDescription(String value) {
    return StoreManager.getInstance().getOriginalPrice(value);
  }

  public static long getPriceMicros(String value) {
    return StoreManager.getInstance().getPriceAmountMicros(value);
  }

  /**
   * The purchase is queued, so this returns before the billing flow starts and does not report
   * whether it started.
   */
  public static void launchPurchaseFlow(Activity activity, String sku, String accountId, String profileId) {
    StoreCallbacks.getHandler().post(new ActivityPurchaseTask(activity, sku, accountId, profileId));
  }

  public static void logPurchaseEvent(String category, String action, String label, String source, long quantity, String id, double price, String currency) {
    // A non-empty id that lacks the decoded prefix drops the event. An empty or null id is still
    // logged, just without an id entry.
    if (!TextUtils.isEmpty(id) && !id.startsWith(XorDecoder.decodeString(new byte[]{}, ""))) {
      return;
    }

    try {
      JSONObject json = new JSONObject();
      JSONObject params = new JSONObject();

      params.put(XorDecoder.decodeString(new byte[]{}, ""), category);

      if (!TextUtils.isEmpty(action)) {
        params.put(XorDecoder.decodeString(new byte[]{}, ""), action);
      }

      if (!TextUtils.isEmpty(label)) {
        params.put(XorDecoder.decodeString(new byte[]{}, ""), label);
      }

      if (!TextUtils.isEmpty(source)) {
        params.put(XorDecoder.decodeString(new byte[]{}, ""), source);
      }

      // Only a positive quantity is written, so the -1 requestId fallback from ConsumeListener is
      // left out.
      if (quantity > 0) {
        params.put(XorDecoder.decodeString(new byte[]{}, ""), quantity);
      }

      if (!TextUtils.isEmpty(id)) {
        params.put(XorDecoder.decodeString(new byte[]{}, ""), id);
      }

      params.put(XorDecoder.decodeString(new byte[]{}, ""), StoreConfig.eventValue);

      // Price 0 or below writes neither the price nor the converted value, while the currency
      // below is still written if present.
      if (price > 0) {
        params.put(XorDecoder.decodeString(new byte[]{}, ""), price);

        // The converted value is added only for events whose category matches
        // StoreConfig.purchaseType.
        if (StoreConfig.purchaseType.equals(category)) {
          params.put(XorDecoder.decodeString(new byte[]{}, ""), AppUtils.convertUnit(currency, price));
        }
      }

      if (!TextUtils.isEmpty(currency)) {
        params.put(XorDecoder.decodeString(new byte[]{}, ""), currency);
      }

      json.put(XorDecoder.decodeString(new byte[]{}, ""),
              XorDecoder.decodeString(new byte[]{}, ""));
      json.put(XorDecoder.decodeString(new byte[]{}, ""), params);

      AppLogger.logJson(XorDecoder.decodeString(new byte[]{}, ""), json);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
