/*
 * Wraps a Google Play BillingClient: it caches SkuDetails per SKU, starts purchase flows, and
 * sends each updated purchase to either acknowledgement or consumption. Work that needs a
 * connection goes through runWhenReady, which runs it at once when ready is set and otherwise
 * hands it to connect along with a new startConnection call. Purchase analytics go through
 * StoreFacade.logPurchaseEvent. pendingSku and pendingAmount carry the SKU and amount of the flow
 * in progress from launchBilling to the later update, acknowledgement or error callbacks. Every
 * read of skuDetailsMap in this class holds that map as its lock.
 */
package com.britelix.inmobi.common.store;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.collection.ArraySet;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.codec2.XorDecoder;

public class BillingManager implements BillingApi {
    private static String TAG = "";

    public static final int UNSET_RESPONSE_CODE = -1;

    static {
        TAG = XorDecoder.decodeString(new byte[]{}, "");
    }
    /**
     * Cached product details keyed by SKU; a missing key makes the price getters return empty or
     * zero and makes launchBilling fail.
     */
    final Map<String, SkuDetails> skuDetailsMap = new HashMap<>();
    BillingClient billingClient;
    protected PurchaseListener listener;
    /**
     * Starts at UNSET_RESPONSE_CODE and is read in this class only through getLastResponseCode.
     */
    int lastResponseCode = UNSET_RESPONSE_CODE;
    /**
     * Read by runWhenReady to choose between running a task now and connecting first.
     */
    boolean ready;
    /**
     * Purchases whose acknowledgement succeeded, added by AcknowledgeListener; consumePurchases
     * empties it before replaying a list.
     */
    final Set<Purchase> handledPurchases = new HashSet();
    /**
     * Both SKU sets are filled by querySkuDetails according to type; subscriptionSkus lets
     * isSkuSaved and isPurchaseValid classify a SKU before its details are cached.
     */
    private Set<String> inAppSkus = new ArraySet();
    private Set<String> subscriptionSkus = new ArraySet();

    /**
     * Set by launchBilling just before a flow starts and cleared by resetPendingPurchase. While it
     * is set, a failed purchase update logs a PURCHASE_ERROR for this SKU, with pendingAmount
     * parsed as a long or -1.
     */
    private String pendingSku = null;
    String pendingAmount = null;

    /**
     * Purchase tokens already passed to consumePurchase; created on first use and never emptied in
     * this class, so each token is queued for consumption at most once per manager.
     */
    private Set<String> pendingConsumes = null;

    public BillingManager(BillingClient client, PurchaseListener listener) {
        this.billingClient = client;
        this.listener = listener;
        // A connection attempt starts at construction, with a ConnectionCheckTask as its callback.
        connect(new ConnectionCheckTask(this));
    }

    /**
     * Called after a failed launch and after a successful acknowledgement, so that later error
     * handling in onPurchasesUpdated no longer refers to that SKU.
     */
    final void resetPendingPurchase() {
        pendingSku = null;
        pendingAmount = null;
    }

    /**
     * Purchase history, SKU detail and consume requests all pass through here, so none is dropped
     * while the client is not ready; each call made before readiness starts its own connection
     * attempt.
     */
    private void runWhenReady(Runnable runnable) {
        if (ready) {
            runnable.run();

        } else {
            connect(runnable);
        }
    }

    @Override
    public void queryProductDetails(String skuType, List<String> skuList, com.android.billingclient.api.ProductDetailsResponseListener listener) {
    }

    @Override
    public boolean isSkuSaved(String sku) {
        // A cached SKU is judged by its details type. An uncached one counts if it is in
        // subscriptionSkus or starts with a decoded prefix.
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(sku)) {
                return TextUtils.equals(skuDetailsMap.get(sku).getType(), XorDecoder.decodeString(new byte[]{}, ""));
            } else {
                return subscriptionSkus.contains(sku) || sku.startsWith(XorDecoder.decodeString(new byte[]{}, ""));
            }
        }
    }

    @Override
    public void queryPurchaseHistory(String skuType) {
        runWhenReady(new QueryPurchasesTask(this, skuType));
    }

    @Override
    public void consumePurchases(List<Purchase> purchases) {
        // Without a ready client the list is only logged and nothing is replayed.
        if (billingClient == null || !billingClient.isReady()) {
            DebugLog.logInfo(TAG, XorDecoder.decodeString(new byte[]{}, ""));
        } else {
            DebugLog.logInfo(TAG, XorDecoder.decodeString(new byte[]{}, ""));
            // Clearing first lets the replayed purchases go through handlePurchase again; the
            // built OK result makes onPurchasesUpdated take its per-purchase branch.
            handledPurchases.clear();
            onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(), purchases);
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, @Nullable List<Purchase> purchases) {
        int code = result.getResponseCode();

        // The listener hears every response code, OK included, before any handling.
        listener.onErrorCode(code);

        // 0 is the library's OK code. An OK result with a null list falls into the error branch
        // and logs code 0.
        if (code == 0 && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else {
            String error = XorDecoder.decodeString(new byte[]{}, "") + code + result.getDebugMessage();

            // 1 is the library's user-cancelled code; the message is replaced by a fixed decoded
            // text.
            if (code == 1) {
                error = XorDecoder.decodeString(new byte[]{}, "");
            }

            DebugLog.logInfo(TAG, error);

            if (!TextUtils.isEmpty(pendingSku)) {
                long lastPurchasePrice = -1;

                try {
                    // A null or non-numeric pendingAmount throws here and leaves -1; for example,
                    // "12a" logs -1.
                    lastPurchasePrice = Long.parseLong(pendingAmount);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                StoreFacade.logPurchaseEvent(StoreConfig.PURCHASE_ERROR, error, pendingSku,
                        StoreFacade.isPurchased(pendingSku) ? XorDecoder.decodeString(new byte[]{}, "") : XorDecoder.decodeString(new byte[]{}, ""), lastPurchasePrice, null, StoreFacade.getPriceMicros(pendingSku) / 1E6D, StoreFacade.getPrice(pendingSku));
            }
        }
    }

    private void handlePurchase(final Purchase purchase) {
        PurchaseRecords.PurchaseData purchaseData = new PurchaseRecords.PurchaseData();
        purchaseData.payload = StoreCallbacks.lastPayload;

        if (purchase.getSkus() != null && !purchase.getSkus().isEmpty()) {
            purchaseData.sku = purchase.getSkus().get(0);
        }

        DebugLog.logInfo(TAG, String.format(new StringBuilder(XorDecoder.decodeString(new byte[]{}, "")).toString(), purchase.isAcknowledged(), purchase.getPurchaseState(), purchase.getOriginalJson()));

        // Only state 1, the library's PURCHASED state, goes further; pending purchases end here
        // without acknowledgement or consumption.
        if (purchase.getPurchaseState() != 1) {
            return;
        }

        // isPurchaseValid picks the path: true acknowledges the purchase, which stays owned, and
        // false consumes it. Both finish asynchronously in AcknowledgeListener or ConsumeListener.
        if (isPurchaseValid(purchase)) {
            AcknowledgePurchaseParams acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();

            billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgeListener(this, purchase));

        } else {
            ConsumeParams consumeParams = ConsumeParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();

            billingClient.consumeAsync(consumeParams, new ConsumeListener(this, purchase));
        }

        DebugLog.logInfo(TAG, XorDecoder.decodeString(new byte[]{}, "") + purchase + XorDecoder.decodeString(new byte[]{}, "") + purchase.getSignature() + purchase.isAutoRenewing());
    }


    /**
     * Consumes the purchase with token pt at most once per manager. A repeated token is logged and
     * ignored; a new one runs a ConsumeTask, at once or after connecting, with a
     * ConsumeResponseHandler that reports the outcome to the listener.
     */
    public void consumePurchase(String pt, final String sku) {
        if (pendingConsumes == null) {
            pendingConsumes = new HashSet<>();
        } else if (pendingConsumes.contains(pt)) {
            DebugLog.logDebug(TAG, XorDecoder.decodeString(new byte[]{}, ""));
            return;
        }
        pendingConsumes.add(pt);

        final ConsumeResponseHandler listener = new ConsumeResponseHandler(this);

        runWhenReady(new ConsumeTask(this, pt,listener));
    }


    /**
     * Returns the first SKU, or null when the purchase is null, has no SKUs, or its first SKU is
     * empty; AcknowledgeListener skips event logging on null.
     */
    final String getPurchaseSku(Purchase purchase) {
        if (purchase == null) {
            return null;
        }

        ArrayList<String> skus = purchase.getSkus();

        if (skus.isEmpty()) {
            return null;
        }

        String sku = skus.get(0);

        if (TextUtils.isEmpty(sku)) {
            return null;
        }

        return sku;
    }

    public void disconnect() {
        DebugLog.logInfo(TAG, XorDecoder.decodeString(new byte[]{}, ""));
        // Only a ready client is ended and dropped; a client that never became ready is kept.
        // After a drop billingClient is null, so methods that use it must not be called.
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    /**
     * Logs PURCHASE_SUCCESS or PURCHASE_FAILURE, passing err only on failure, and clears the
     * pending purchase on failure. Exceptions from logging are printed and swallowed, so callers
     * still return their result.
     */
    private void logPurchaseResult(String sku, long cents, boolean good, String err) {
        try {
            StoreFacade.logPurchaseEvent(good ? StoreConfig.PURCHASE_SUCCESS : StoreConfig.PURCHASE_FAILURE, good ? null : err, sku,
                    StoreFacade.isPurchased(sku) ? XorDecoder.decodeString(new byte[]{}, "") : XorDecoder.decodeString(new byte[]{}, ""), cents, null, StoreFacade.getPriceMicros(sku) / 1E6D, StoreFacade.getPrice(sku));

            if (!good) {
                resetPendingPurchase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean launchBilling(Activity activity, String sku, String accountId, String profileId) {
        long cents = -1;

        try {
            // profileId is also parsed as the amount for logging: "499" logs 499, and an empty or
            // non-numeric value logs -1.
            cents = Long.parseLong(profileId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        StoreFacade.logPurchaseEvent(StoreConfig.PURCHASE_START, null, sku, StoreFacade.isPurchased(sku) ? XorDecoder.decodeString(new byte[]{}, "") : XorDecoder.decodeString(new byte[]{}, ""), cents, null, StoreFacade.getPriceMicros(sku) / 1E6D, StoreFacade.getPrice(sku));

        // The SKU must already be cached from an earlier querySkuDetails; otherwise a failure is
        // logged and no flow starts. The lock is held through the whole launchBillingFlow call.
        synchronized (skuDetailsMap) {
            if (!skuDetailsMap.containsKey(sku)) {
                logPurchaseResult(sku, cents, false, XorDecoder.decodeString(new byte[]{}, ""));
                return false;
            }

            pendingSku = sku;
            pendingAmount = profileId;

            return launchBillingFlow(activity, skuDetailsMap.get(sku), accountId, profileId);
        }
    }

    @Override
    public boolean isPurchaseValid(Purchase purchase) {
        synchronized (skuDetailsMap) {
            ArrayList<String> skus = purchase.getSkus();

            if (skus.isEmpty()) {
                return false;
            }

            String sku = skus.get(0);

            if (skuDetailsMap.containsKey(sku)) {
                return TextUtils.equals(skuDetailsMap.get(sku).getType(), XorDecoder.decodeString(new byte[]{}, ""));
            } else {
                return subscriptionSkus.contains(sku) || sku.startsWith(XorDecoder.decodeString(new byte[]{}, ""));
            }
        }
    }

    public boolean launchBillingFlow(Activity activity, SkuDetails skuDetails, String accountId, String profileId) {
        long cents = -1;

        try {
            cents = Long.parseLong(profileId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Missing details or a client that is not ready end the launch with a logged failure,
        // which also clears the pending purchase.
        if (skuDetails == null) {
            logPurchaseResult(pendingSku, cents, false, XorDecoder.decodeString(new byte[]{}, ""));
            return false;
        }

        if (!billingClient.isReady()) {
            logPurchaseResult(pendingSku, cents, false, XorDecoder.decodeString(new byte[]{}, ""));
            return false;
        }

        String msg = XorDecoder.decodeString(new byte[]{}, "") + accountId + XorDecoder.decodeString(new byte[]{}, "") + profileId;

        // Account and profile ids are attached only when both are non-empty; if either is empty,
        // neither is sent.
        BillingFlowParams flowParams = !TextUtils.isEmpty(accountId) && !TextUtils.isEmpty(profileId) ? BillingFlowParams.newBuilder().setSkuDetails(skuDetails).setObfuscatedAccountId(accountId).setObfuscatedProfileId(profileId).build() : BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();

        BillingResult result = billingClient.launchBillingFlow(activity, flowParams);

        // The result only tells whether the flow was shown; the purchase itself arrives later in
        // onPurchasesUpdated.
        boolean good = result.getResponseCode() == 0;

        String err = result.getDebugMessage();

        logPurchaseResult(pendingSku, cents, good, err);

        return good;
    }

    /**
     * Each call starts a new connection; SetupListener receives the manager and the callback to
     * continue with.
     */
    public void connect(Runnable callback) {
        billingClient.startConnection(new SetupListener(this, callback));
    }

    @Override
    public String getPriceCurrencyCode(String sku) {
        synchronized (skuDetailsMap) {
            // An absent key and a null cached value both give an empty string, as in
            // getFormattedPrice and getOriginalPrice; getPriceAmountMicros gives 0 in the same
            // cases.
            return skuDetailsMap.containsKey(sku) ? skuDetailsMap.get(sku) != null ? skuDetailsMap.get(sku).getPriceCurrencyCode() : "" : "";
        }
    }

    @Override
    public String getFormattedPrice(String sku) {
        synchronized (skuDetailsMap) {
            return skuDetailsMap.containsKey(sku) ? skuDetailsMap.get(sku) != null ? skuDetailsMap.get(sku).getPrice() : "" : "";
        }
    }

    @Override
    public long getPriceAmountMicros(String sku) {
        synchronized (skuDetailsMap) {
            return skuDetailsMap.containsKey(sku) ? skuDetailsMap.get(sku) != null ? skuDetailsMap.get(sku).getPriceAmountMicros() : 0L : 0L;
        }
    }

    @Override
    public String getOriginalPrice(String sku) {
        synchronized (skuDetailsMap) {
            return skuDetailsMap.containsKey(sku) ? skuDetailsMap.get(sku) != null ? skuDetailsMap.get(sku).getOriginalPrice() : "" : "";
        }
    }


    @Override
    public void querySkuDetails(String skuType, List<String> skuList, com.android.billingclient.api.SkuDetailsResponseListener listener) {
        // A skuType equal to a decoded type string goes to inAppSkus, and any other type goes to
        // subscriptionSkus, before the query is queued.
        if (TextUtils.equals(XorDecoder.decodeString(new byte[]{}, ""), skuType)) {
            inAppSkus.addAll(skuList);
        } else {
            subscriptionSkus.addAll(skuList);
        }

        runWhenReady(new SkuDetailsTask(this, skuList, skuType, listener));
    }


    public int getLastResponseCode() {
        return lastResponseCode;
    }

    public boolean isSubscriptionSupported() {
        // Asks the client about a decoded feature name; any code other than OK is logged and
        // reported as false.
        BillingResult result = billingClient.isFeatureSupported(XorDecoder.decodeString(new byte[]{}, ""));

        if (result.getResponseCode() != 0) {
            DebugLog.logInfo(TAG, XorDecoder.decodeString(new byte[]{}, "") + result.getResponseCode());
        }

        return result.getResponseCode() == 0;
    }

    public SkuDetails getSkuDetails(String sku) {
        synchronized (skuDetailsMap) {
            // Returns null when the SKU has not been cached.
            return skuDetailsMap.containsKey(sku) ? skuDetailsMap.get(sku) : null;
        }
    }
}
