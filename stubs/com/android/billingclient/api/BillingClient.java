/*
 * Stand-in for Google Play Billing Library's BillingClient (Google's AAR is not on Maven Central).
 * It plays the Play Store too, on the main looper as the real client answers: it answers unpaid.
 * No purchase exists and every purchase flow ends USER_CANCELED, unless a test's own call
 * (addPurchase) adds a purchase. Its catalogue is what a run or test gives it (addProduct);
 * products are matched by id. The static members marked "Play side" are not in the real API.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BillingClient {
    public @interface BillingResponseCode {
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_NOT_OWNED = 8;
    }

    // ---- Play side: what the run or test sets ----
    /** The answer to a connection. */
    public static int setupResponseCode = BillingResponseCode.OK;
    /** The answer to isFeatureSupported. */
    public static int featureResponseCode = BillingResponseCode.OK;
    private static final Map<String, JSONObject> catalogue = new LinkedHashMap<>();
    private static final List<Purchase> history = new ArrayList<>();
    private static final Set<String> owned = new HashSet<>();
    private static BillingClient current;

    /** Puts a product in the catalogue, as SkuDetails JSON (productId, type, price, ...). */
    public static void addProduct(String productJson) throws JSONException {
        JSONObject json = new JSONObject(productJson);
        catalogue.put(json.getString("productId"), json);
    }

    /** A purchase made on Play: owned, in the history, and told to the newest client. */
    public static void addPurchase(Purchase purchase) {
        history.add(purchase);
        owned.add(purchase.getPurchaseToken());
        BillingClient client = current;
        if (client != null && client.ready) {
            client.post(() -> client.purchasesListener.onPurchasesUpdated(
                    result(BillingResponseCode.OK), Collections.singletonList(purchase)));
        }
    }

    /** The billing service goes away from the newest client. */
    public static void disconnectService() {
        BillingClient client = current;
        if (client != null && client.stateListener != null) {
            BillingClientStateListener listener = client.stateListener;
            client.ready = false;
            client.stateListener = null;
            client.post(listener::onBillingServiceDisconnected);
        }
    }

    public static void resetService() {
        setupResponseCode = featureResponseCode = BillingResponseCode.OK;
        catalogue.clear();
        history.clear();
        owned.clear();
    }

    // ---- the client ----
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesListener;
    private BillingClientStateListener stateListener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.purchasesListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener listener) {
        if (ready) {
            listener.onBillingSetupFinished(result(BillingResponseCode.OK));
            return;
        }
        stateListener = listener;
        int code = setupResponseCode;
        post(() -> {
            ready = code == BillingResponseCode.OK;
            listener.onBillingSetupFinished(result(code));
        });
    }

    public void endConnection() {
        ready = false;
        stateListener = null;
    }

    /**
     * The feature argument is ignored: every feature gets the same featureResponseCode here, while
     * the real client answers for each feature on its own.
     */
    public BillingResult isFeatureSupported(String feature) {
        return result(ready ? featureResponseCode : BillingResponseCode.SERVICE_DISCONNECTED);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        post(() -> listener.onAcknowledgePurchaseResponse(result(!ready ? BillingResponseCode.SERVICE_DISCONNECTED
                : owned.contains(params.getPurchaseToken()) ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED)));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        post(() -> listener.onConsumeResponse(result(!ready ? BillingResponseCode.SERVICE_DISCONNECTED
                : owned.remove(params.getPurchaseToken()) ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED),
                params.getPurchaseToken()));
    }

    /** Shows no sheet that could be paid: the flow starts, then ends cancelled. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        post(() -> purchasesListener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null));
        return result(BillingResponseCode.OK);
    }

    /**
     * The SKU type in params is never read, so an id of any type in the catalogue matches; the
     * real query returns only products of the requested type.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        post(() -> {
            List<SkuDetails> found = new ArrayList<>();
            for (String id : params.getSkusList()) {
                try {
                    if (ready && catalogue.containsKey(id)) found.add(new SkuDetails(catalogue.get(id).toString()));
                } catch (JSONException ignored) {
                }
            }
            listener.onSkuDetailsResponse(result(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED), found);
        });
    }

    /**
     * Each product's type is likewise ignored here; only its id is matched against the catalogue.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        post(() -> {
            List<ProductDetails> found = new ArrayList<>();
            for (QueryProductDetailsParams.Product product : params.getProductList()) {
                if (ready && catalogue.containsKey(product.getProductId())) {
                    found.add(new ProductDetails(catalogue.get(product.getProductId())));
                }
            }
            listener.onProductDetailsResponse(result(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED), found);
        });
    }

    /**
     * skuType is ignored, so every purchase ever added is returned whatever its type; the real
     * query is limited to the given type.
     */
    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener) {
        post(() -> {
            List<PurchaseHistoryRecord> records = new ArrayList<>();
            for (Purchase purchase : history) {
                records.add(new PurchaseHistoryRecord(purchase.getOriginalJson(), purchase.getSignature()));
            }
            listener.onPurchaseHistoryResponse(result(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED), records);
        });
    }

    public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params, PurchaseHistoryResponseListener listener) {
        queryPurchaseHistoryAsync((String) null, listener);
    }

    private void post(Runnable task) {
        handler.post(task);
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * build checks nothing and enablePendingPurchases does nothing; the real builder throws
         * IllegalArgumentException when no purchases listener was set.
         */
        public BillingClient build() {
            BillingClient client = new BillingClient(listener);
            current = client;
            return client;
        }
    }
}
