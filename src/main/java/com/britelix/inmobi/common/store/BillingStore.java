/*
 * Wraps a BillingClient whose purchase updates come back to this object, and forwards most price,
 * SKU and purchase calls to an optional BillingApi delegate. When the delegate is null, those
 * calls return defaults (null, false or 0) or do nothing. The constructor builds the client and
 * starts connecting at once. Callers can go through runWhenReady, which runs a task now or after a
 * connection. scheduleRetry posts reconnect attempts on the StoreCallbacks handler, and retryCount
 * caps how many are made.
 */
package com.britelix.inmobi.common.store;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.codec2.XorDecoder;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

public class BillingStore implements PurchasesUpdatedListener {

  /**
   * Log tag used by both feature checks.
   */
  private final String tag = XorDecoder.decodeString(new byte[]{}, "");

  /**
   * With these values, the first three scheduleRetry calls each reconnect after 5000 ms and every
   * later call is ignored; nothing shown here resets retryCount.
   */
  private final int maxRetries = 3;
  private final long retryDelayMillis = 5000L;
  int retryCount;
  protected PurchaseListener storeListener;
  protected BillingClient billingClient;


  public static final int NO_RESPONSE_CODE = -1;
  /**
   * Delegate for all pricing, query and purchase calls; while it is null every delegating method
   * below returns its default.
   */
  BillingApi listener = null;
  /**
   * Pending purchases must be enabled before build(), and this object is registered as the
   * purchases-updated listener, so onPurchasesUpdated below receives every update.
   */
  public BillingStore(Context context, PurchaseListener listener) {
    this.retryCount = 0;
    this.storeListener = listener;
    billingClient = BillingClient.newBuilder(context)
            .enablePendingPurchases()
            .setListener(this)
            .build();
    startConnection(new ConnectionSetupTask(this));

    DebugLog.logInfo(XorDecoder.decodeString(new byte[]{}, ""),
        XorDecoder.decodeString(new byte[]{}, ""));
  }


  /**
   * The count rises only after a post, so a call after the limit posts nothing and leaves
   * retryCount at maxRetries.
   */
  final void scheduleRetry(Runnable task) {
    if (retryCount < maxRetries) {
      StoreCallbacks.getHandler().postDelayed(new RetryRunnable(task), retryDelayMillis);
      retryCount++;
    }
  }

  /**
   * Runs on the handler after the delay and starts a new connection with the original task as its
   * on-connected callback, so the task runs only if that attempt succeeds.
   */
  private class RetryRunnable implements Runnable {
    private Runnable task;

    public RetryRunnable(Runnable task) {
      this.task = task;
    }

    @Override
    public void run() {
      startConnection(task);
    }
  }

  public void queryPurchaseHistory(String skuType) {
    if (listener != null) {
      listener.queryPurchaseHistory(skuType);
    }
  }

  /**
   * Asks this store's own client whether the feature named by the decoded string is supported;
   * only an OK response counts as true, and any other code is logged with its number.
   */
  public boolean isFeatureAvailable() {
    if (billingClient == null) {
      return false;
    }

    BillingResult featureSupportedResult = billingClient.isFeatureSupported(XorDecoder.decodeString(new byte[]{},
            ""));
    boolean isSupported = featureSupportedResult.getResponseCode() == BillingClient.BillingResponseCode.OK;

    // Log the result for debugging purposes.
    if (featureSupportedResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
      DebugLog.logInfo(tag, XorDecoder.decodeString(new byte[]{},
              "") + featureSupportedResult.getResponseCode());
    }

    return isSupported;
  }

  public boolean isReady() {
    if (billingClient != null) {
      return billingClient.isReady();
    }
    return false;
  }

  @Override
  public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
    if (listener != null) {
      listener.onPurchasesUpdated(billingResult, list);
    }
  }

  public String getPriceCurrencyCode(String sku) {
    if (listener != null) {
      return listener.getPriceCurrencyCode(sku);
    }
    return null;
  }


  public boolean isSkuSaved(String value) {
    if (listener != null) {
      return listener.isSkuSaved(value);
    }
    return false;
  }

  public String getFormattedPrice(String sku) {
    if (listener != null) {
      return listener.getFormattedPrice(sku);
    }
    return null;
  }

  public String getOriginalPrice(String sku) {
    if (listener != null) {
      return listener.getOriginalPrice(sku);
    }
    return null;
  }

  /**
   * Assumes billingClient is non-null; when the client is not ready, the task is handed to
   * startConnection and runs from the setup callback.
   */
  protected void runWhenReady(Runnable task) {
    if (billingClient.isReady()) {
      task.run();
    } else {
      startConnection(task);
    }
  }

  public long getPriceAmountMicros(String sku) {
    if (listener != null) {
      return listener.getPriceAmountMicros(sku);
    }
    return 0;
  }
  /**
   * Each call registers a new BillingSetupListener that carries this store and the callback to run
   * once connected.
   */
  public void startConnection(Runnable onConnected) {
    billingClient.startConnection(new BillingSetupListener(this, onConnected));
  }

  public void forwardPurchases(List<Purchase> purchases) {
    if (listener != null) {
      listener.consumePurchases(purchases);
    }
  }

  public boolean launchPurchaseFlow(Activity activity, String sku, String accountId, String profileId) {
    if (listener != null) {
      return listener.launchBilling(activity, sku, accountId, profileId);
    }
    return false;
  }

  public void queryProductDetails(String skuType, List<String> skuList, com.android.billingclient.api.ProductDetailsResponseListener listener) {
    if (this.listener != null) {
      this.listener.queryProductDetails(skuType, skuList, listener);
    }
  }

  public void querySkuDetails(String skuType, List<String> skuList, SkuDetailsResponseListener listener) {
    if (this.listener != null) {
      this.listener.querySkuDetails(skuType, skuList, listener);
    }
  }

  /**
   * The result comes from the delegate's isPurchaseValid; this method does not itself call the
   * client.
   */
  public boolean acknowledgePurchase(Purchase purchase) {
    if (listener != null) {
      return listener.isPurchaseValid(purchase);
    }
    return false;
  }

  /**
   * Same check as isFeatureAvailable, but against the client passed in, with false for a null
   * client.
   */
  public boolean checkFeatureSupport(BillingClient aClient) {
    // Use the given BillingClient instance to check if the feature is supported
    if (aClient == null) {
      return false;
    }

    BillingResult featureSupportedResult = aClient.isFeatureSupported(XorDecoder.decodeString(new byte[]{}, ""));
    boolean isSupported = featureSupportedResult.getResponseCode() == BillingClient.BillingResponseCode.OK;

    // Log the result for debugging purposes.
    if (featureSupportedResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
      DebugLog.logInfo(tag, XorDecoder.decodeString(new byte[]{}, "") + featureSupportedResult.getResponseCode());
    }

    return isSupported;
  }
}
