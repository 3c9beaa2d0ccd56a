/*
 * Wraps a Play Billing BillingClient to load product details, start purchase flows and acknowledge
 * or consume completed purchases, and records each step through StoreFacade.logPurchaseEvent.
 * Product details are cached in skuDetailsMap, which the price getters, isSkuSaved,
 * isPurchaseValid and launchBilling read while holding the map's own lock. Work that needs a live
 * connection goes through runWhenReady, which runs it at once or passes it to startConnection
 * together with a StoreSetupListener. launchBilling remembers the pending product and amount so
 * that a failed onPurchasesUpdated can log an error for it, while successful updates go to
 * handlePurchase one purchase at a time.
 */
package com.britelix.inmobi.common.store;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.collection.ArraySet;

import app.codec2.XorDecoder;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StoreBillingManager implements BillingApi {

    private final String TAG = XorDecoder.decodeString(new byte[]{}, "");
    private static final String EMPTY_STRING = XorDecoder.decodeString(new byte[]{}, "");
    BillingClient billingClient = null;
    /**
     * Product details keyed by product id; every method here that reads it synchronizes on the map
     * itself, so any writer should lock it the same way.
     */
    final Map<String, ProductDetails> skuDetailsMap = new HashMap<>();
    protected PurchaseListener listener;
    /**
     * Set together with pendingAmount by launchBilling just before launchFlow, and cleared by
     * clearPendingPurchase, which logPurchaseResult calls on every failure; onPurchasesUpdated
     * logs an error event only while this id is non-empty.
     */
    private String pendingProductId = null;
    String pendingAmount = null;
    /**
     * Emptied by consumePurchases before it replays a list of purchases.
     */
    final Set<Purchase> acknowledgedPurchases = new HashSet<>();
    private final int MAX_RETRIES = 3;
    private final long RETRY_DELAY_MS = 5000;
    /**
     * Counts retries scheduled by retryWithDelay; once it reaches MAX_RETRIES, further calls
     * schedule nothing.
     */
    int retryCount = 0;
    /**
     * Purchase tokens for which a consume has been started; created lazily by the first
     * consumePurchase call and used to skip a second consume of the same token.
     */
    private Set<String> pendingConsumes;
    /**
     * queryProductDetails adds ids here or to knownSkus depending on the product type it was asked
     * for; knownSkus is the fallback that isSkuSaved and isPurchaseValid consult when no details
     * are cached.
     */
    private Set<String> subscriptionSkus = new ArraySet<>();
    private Set<String> knownSkus = new ArraySet<>();
    boolean connected;

    public StoreBillingManager(BillingClient billingClient, PurchaseListener listener) {
        this.billingClient = billingClient;
        this.listener = listener;
        // Construction itself starts a connection, with a FeatureCheckTask as the runnable handed
        // to the setup listener.
        startConnection(new FeatureCheckTask(this));
    }

    /**
     * Each accepted call posts a RetryTask on the StoreCallbacks handler that reconnects after
     * 5000 ms; for example, after three accepted calls retryCount is 3 and a fourth call is
     * dropped without any log.
     */
    final void retryWithDelay(Runnable runnable) {
        if (retryCount < MAX_RETRIES) {
            StoreCallbacks.getHandler().postDelayed(new RetryTask(runnable), RETRY_DELAY_MS);
            retryCount++;
        }
    }

    @Override
    public String getPriceCurrencyCode(String key) {
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(key)) {
                ProductDetails productDetails = skuDetailsMap.get(key);
                if (productDetails != null) {
                    if (!StoreFacade.isPurchased(key)) {
                        return productDetails.getOneTimePurchaseOfferDetails() == null ? "" : productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
                    }
                    List<ProductDetails.SubscriptionOfferDetails> offers = productDetails.getSubscriptionOfferDetails();
                    if (offers != null && offers.size() > 0) {
                        List<ProductDetails.PricingPhase> phases = offers.get(0).getPricingPhases().getPricingPhaseList();
                        if (!phases.isEmpty()) {
                            return phases.get(0).getPriceCurrencyCode();
                        }
                    }
                }
                return "";
            }
            return "";
        }
    }


    @Override
    public void querySkuDetails(String skuType, List<String> list, com.android.billingclient.api.SkuDetailsResponseListener listener) {

    }

    /**
     * Response code 0 is BillingResponseCode.OK; any other code is logged and reported as
     * unsupported.
     */
    public boolean isSubscriptionSupported() {
        BillingResult billingResult = billingClient.isFeatureSupported(XorDecoder.decodeString(new byte[]{}, ""));
        if (billingResult.getResponseCode() != 0) {
            DebugLog.logInfo(TAG, XorDecoder.decodeString(new byte[]{}, "") + billingResult.getResponseCode());
        }
        return billingResult.getResponseCode() == 0;
    }

    public void clearPendingPurchase() {
        pendingProductId = null;
        pendingAmount = null;
    }

    /**
     * The listener receives the raw response code before anything else, on success and failure
     * alike. Only code 0 with a non-null list reaches handlePurchase; code 0 with a null list
     * falls into the error branch.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        int responseCode = billingResult.getResponseCode();
        listener.onErrorCode(responseCode);
        if (responseCode == 0 && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else {
            String message = XorDecoder.decodeString(new byte[]{}, "") + responseCode + billingResult.getDebugMessage();
            // response code 1: the user canceled the flow
            if (responseCode == 1) {
                message = XorDecoder.decodeString(new byte[]{}, "");
            }
            DebugLog.logInfo(TAG, message);
            if (!TextUtils.isEmpty(pendingProductId)) {
                // Stays -1 when pendingAmount is null or not a whole number, since Long.parseLong
                // throws and the exception is caught; the micros price is divided by 1,000,000 for
                // the event, so 1990000 micros is logged as 1.99.
                long value = -1;
                try {
                    value = Long.parseLong(pendingAmount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                StoreFacade.logPurchaseEvent(StoreConfig.PURCHASE_ERROR, message, pendingProductId, StoreFacade.isPurchased(pendingProductId) ? XorDecoder.decodeString(new byte[]{}, "") : XorDecoder.decodeString(new byte[]{}, ""),
                        value, null, StoreFacade.getPriceMicros(pendingProductId) / 1000000.0d, StoreFacade.getPrice(pendingProductId));
            }
        }
    }

    @Override
    public long getPriceAmountMicros(String key) {
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(key)) {
                ProductDetails productDetails = skuDetailsMap.get(key);
                long result = 0;
                if (productDetails != null) {
                    if (StoreFacade.isPurchased(key)) {
                        List<ProductDetails.SubscriptionOfferDetails> offers = productDetails.getSubscriptionOfferDetails();
                        if (offers != null && offers.size() > 0) {
                            List<ProductDetails.PricingPhase> phases = offers.get(0).getPricingPhases().getPricingPhaseList();
                            if (!phases.isEmpty()) {
                                result = phases.get(0).getPriceAmountMicros();
                            }
                        }
                    } else {
                        result = productDetails.getOneTimePurchaseOfferDetails() == null ? 0 : productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros();
                    }
                }
                return result;
            }
            return 0;
        }
    }


    /**
     * On the first call the set is created empty, so the duplicate check is skipped only when it
     * could not match anyway. The token is recorded before the consume starts, so a repeat call
     * made while the consume is still running returns early.
     */
    public void consumePurchase(String token, String sku) {
        if (pendingConsumes == null) {
            pendingConsumes = new HashSet<>();
        } else if (pendingConsumes.contains(token)) {
            DebugLog.logDebug(TAG, XorDecoder.decodeString(new byte[]{}, ""));
            return;
        }
        pendingConsumes.add(token);
        StoreConsumeResponseHandler consumeResponseListener = new StoreConsumeResponseHandler(StoreBillingManager.this);
        // Routed through runWhenReady so that a disconnected client reconnects before the consume
        // runs.
        runWhenReady(new StoreConsumeTask(StoreBillingManager.this, token, consumeResponseListener));
    }

    @Override
    public String getOriginalPrice(String key) {
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(key)) {
                ProductDetails productDetails = skuDetailsMap.get(key);
                String result = "";
                if (productDetails != null) {
                    if (StoreFacade.isPurchased(key)) {
                        List<ProductDetails.SubscriptionOfferDetails> offers = productDetails.getSubscriptionOfferDetails();
                        if (offers != null && offers.size() > 0) {
                            List<ProductDetails.PricingPhase> phases = offers.get(0).getPricingPhases().getPricingPhaseList();
                            if (!phases.isEmpty()) {
                                result = phases.get(0).getFormattedPrice();
                            }
                        }
                    } else {
                        result = productDetails.getOneTimePurchaseOfferDetails() == null ? result : productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
                    }
                }
                return result;
            }
            return "";
        }
    }


    @Override
    public void queryPurchaseHistory(String skuType) {
        if (!billingClient.isReady()) {
            XorDecoder.decodeString(new byte[]{}, "");
            return;
        }
        new PurchaseHistoryTask(StoreBillingManager.this, skuType).run();
    }

    @Override
    public String getFormattedPrice(String key) {
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(key)) {
                ProductDetails productDetails = skuDetailsMap.get(key);
                if (productDetails != null) {
                    if (!StoreFacade.isPurchased(key)) {
                        return productDetails.getOneTimePurchaseOfferDetails() == null ? "" : productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
                    }
                    List<ProductDetails.SubscriptionOfferDetails> offers = productDetails.getSubscriptionOfferDetails();
                    if (offers != null && offers.size() > 0) {
                        List<ProductDetails.PricingPhase> phases = offers.get(0).getPricingPhases().getPricingPhaseList();
                        if (!phases.isEmpty()) {
                            return phases.get(0).getFormattedPrice();
                        }
                    }
                }
                return "";
            }
            return "";
        }
    }


    /**
     * When the client is ready the runnable runs on the caller's thread; otherwise it runs only
     * through the setup listener of a new connection.
     */
    protected void runWhenReady(Runnable runnable) {
        if (billingClient.isReady()) {
            runnable.run();
        } else {
            startConnection(runnable);
        }
    }

    @Override
    public boolean isSkuSaved(String key) {
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(key)) {
                return TextUtils.equals(skuDetailsMap.get(key).getProductType(),
                        XorDecoder.decodeString(new byte[]{}, ""));
            }
            return knownSkus.contains(key) || key.startsWith(XorDecoder.decodeString(new byte[]{}, ""));
        }
    }

    public void startConnection(Runnable runnable) {
        billingClient.startConnection(new StoreSetupListener(StoreBillingManager.this, runnable));
    }

    /**
     * Purchases in any state other than 1 (PURCHASED) are logged and dropped. Those for which
     * isPurchaseValid is true are acknowledged and stay owned; all others are consumed, which lets
     * the same product be bought again. Both calls are asynchronous, and the result goes to the
     * listener object built with this purchase.
     */
    private void handlePurchase(Purchase purchase) {
        PurchaseRecords.PurchaseInfo params = new PurchaseRecords.PurchaseInfo();
        params.payload = StoreCallbacks.lastPayload;
        params.productId = purchase.getProducts().isEmpty() ? null : purchase.getProducts().get(0);

        DebugLog.logInfo(TAG, String.format(XorDecoder.decodeString(new byte[]{}, ""),
                purchase.isAcknowledged(), purchase.getPurchaseState(), purchase.getOriginalJson()));
        // only purchases in state 1 are handled
        if (purchase.getPurchaseState() != 1) {
            return;
        }
        if (isPurchaseValid(purchase)) {
            AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, new StoreAcknowledgeListener(StoreBillingManager.this, purchase));
        } else {
            ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
            billingClient.consumeAsync(consumeParams, new StoreConsumeListener(StoreBillingManager.this, purchase));
        }
        DebugLog.logInfo(TAG, XorDecoder.decodeString(new byte[]{}, "") + purchase + XorDecoder.decodeString(new byte[]{}, "") + purchase.getSignature() + purchase.isAutoRenewing());
    }

    /**
     * Returns null for a null purchase, an empty product list or an empty first id; otherwise the
     * first product id only.
     */
    final String getPurchaseSku(Purchase purchase) {
        if (purchase == null) {
            return null;
        }
        ArrayList<String> skusList = purchase.getProducts();
        if (skusList.isEmpty()) {
            return null;
        }
        String sku = skusList.get(0);
        if (TextUtils.isEmpty(sku)) {
            return null;
        }
        return sku;
    }

    @Override
    public void consumePurchases(List<Purchase> purchases) {
        if (billingClient == null) {
            DebugLog.logInfo(TAG, XorDecoder.decodeString(new byte[]{}, ""));
        } else {
            DebugLog.logInfo(TAG, XorDecoder.decodeString(new byte[]{}, ""));
            acknowledgedPurchases.clear();
            BillingResult.Builder billingResult = BillingResult.newBuilder().setResponseCode(0);
            onPurchasesUpdated(billingResult.build(), purchases);
        }
    }

    @Override
    public boolean launchBilling(Activity activity, final String sku, String accountId, String amount) {
        long longAmount = -1;
        try {
            longAmount = Long.parseLong(amount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        StoreFacade.logPurchaseEvent(StoreConfig.PURCHASE_START, null, sku, StoreFacade.isPurchased(sku) ? XorDecoder.decodeString(new byte[]{}, "") : XorDecoder.decodeString(new byte[]{}, ""),
                longAmount, null, StoreFacade.getPriceMicros(sku)/1000000.0d, StoreFacade.getPrice(sku));
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(sku)) {
                // set pending purchase
                pendingProductId = sku;
                pendingAmount = amount;
                return launchFlow(activity, sku, skuDetailsMap.get(sku), accountId, amount);
            }
            logPurchaseResult(sku, longAmount, false, XorDecoder.decodeString(new byte[]{}, ""));
            return false;
        }
    }

    /**
     * The last parameter carries the amount from launchBilling and is parsed again only for
     * logging. Results are logged under pendingProductId, not productId, so launchBilling must set
     * the pending id first.
     */
    private boolean launchFlow(Activity activity, String productId, ProductDetails productDetails, String obfuscatedAccountId, String obfuscatedProfileId) {
        long longAmount = -1;
        try {
            longAmount = Long.parseLong(obfuscatedProfileId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (productDetails == null) {
            logPurchaseResult(pendingProductId, longAmount, false, XorDecoder.decodeString(new byte[]{}, ""));
            return false;
        }
        if (!billingClient.isReady()) {
            XorDecoder.decodeString(new byte[]{}, "");
            return false;
        }
        String accountInfo = XorDecoder.decodeString(new byte[]{}, "") + obfuscatedAccountId + XorDecoder.decodeString(new byte[]{}, "") + obfuscatedProfileId;
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
        // Items that StoreFacade.isPurchased marks need the first subscription offer's token; with
        // no offers the list stays empty and the method returns false without logging a result.
        if (StoreFacade.isPurchased(productId)) {
            List<ProductDetails.SubscriptionOfferDetails> offers = productDetails.getSubscriptionOfferDetails();
            if (offers != null && offers.size() > 0){
                productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).setOfferToken(productDetails.getSubscriptionOfferDetails().get(0).getOfferToken()).build());
            }
        } else {
            productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build());
        }
        if (productDetailsParamsList.isEmpty()) {
            XorDecoder.decodeString(new byte[]{}, "");
            return false;
        }
        BillingFlowParams billingFlowParams;
        // Both ids are attached only when both are non-empty; if either is empty the flow is
        // launched with neither.
        if (!TextUtils.isEmpty(obfuscatedAccountId) && !TextUtils.isEmpty(obfuscatedProfileId)) {
            billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .setObfuscatedAccountId(obfuscatedAccountId)
                    .setObfuscatedProfileId(obfuscatedProfileId)
                    .build();
        } else {
            billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .build();
        }
        BillingResult billingResult = billingClient.launchBillingFlow(activity, billingFlowParams);
        // Only response code 0 counts as success; an OK launch means the flow opened, and the
        // outcome of the purchase itself arrives later through onPurchasesUpdated.
        boolean success = (billingResult.getResponseCode() == 0);
        logPurchaseResult(pendingProductId, longAmount, success, billingResult.getDebugMessage());
        return success;
    }

    /**
     * A failure also clears the pending product and amount, so a later onPurchasesUpdated error
     * logs no error event for it. Any exception thrown while logging is printed and swallowed.
     */
    public void logPurchaseResult(String productId, long amount, boolean success, String errStr) {
        try{
            StoreFacade.logPurchaseEvent(success ? StoreConfig.PURCHASE_SUCCESS : StoreConfig.PURCHASE_FAILURE, success ? null : errStr,
                    productId, StoreFacade.isPurchased(productId) ? XorDecoder.decodeString(new byte[]{}, "") : XorDecoder.decodeString(new byte[]{}, ""),
                    amount, null, StoreFacade.getPriceMicros(productId)/1000000.0d, StoreFacade.getPrice(productId));
            if (!success){
                clearPendingPurchase();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean isPurchaseValid(Purchase purchase) {
        synchronized (skuDetailsMap) {
            ArrayList<String> skusList = purchase.getProducts();
            if (skusList.isEmpty()) {
                return false;
            }
            String sku = skusList.get(0);
            if (skuDetailsMap.containsKey(sku)) {
                return TextUtils.equals(skuDetailsMap.get(sku).getProductType(),
                        XorDecoder.decodeString(new byte[]{}, ""));
            }
            return knownSkus.contains(sku) || sku.startsWith(XorDecoder.decodeString(new byte[]{}, ""));
        }
    }

    @Override
    public void queryProductDetails(String skuType, List<String> skuList, com.android.billingclient.api.ProductDetailsResponseListener listener) {
        if (!billingClient.isReady()) {
            XorDecoder.decodeString(new byte[]{}, "");
            return;
        }
        if (TextUtils.equals(XorDecoder.decodeString(new byte[]{}, ""), skuType)) {
            subscriptionSkus.addAll(skuList);
        } else {
            knownSkus.addAll(skuList);
        }
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        for (String product : skuList) {
            productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(product).setProductType(skuType).build());
        }
        QueryProductDetailsParams productParams = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build();
        runWhenReady(new ProductQueryTask(StoreBillingManager.this, productParams, listener));
    }

    /**
     * Runs on the handler after the delay and opens a new connection, handing the original task to
     * the setup listener instead of running it directly.
     */
    private class RetryTask  implements Runnable {
        private Runnable task;

        public RetryTask(Runnable runnable){
            task = runnable;
        }

        @Override
        public void run() {
            startConnection(task);
        }
    }
}
