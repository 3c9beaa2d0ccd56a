/*
 * Receives the asynchronous product details reply started by ProductQueryTask. When the query
 * succeeds, it caches each returned ProductDetails in the manager's shared map, keyed by product
 * id. It then hands the same result to the caller's listener.
 */
package com.britelix.inmobi.common.store;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;

import app.codec2.XorDecoder;

import java.util.List;

class ProductQueryListener implements ProductDetailsResponseListener {
    final ProductQueryTask flow;

    ProductQueryListener(ProductQueryTask flow) {
        this.flow = flow;
    }

    @Override
    public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> skuDetailsList) {
        // Code 0 is the billing library's OK response. On any other code nothing is cached, but
        // the caller is still notified below.
        if (billingResult.getResponseCode() == 0) {
            synchronized (flow.store.skuDetailsMap) {
                for (ProductDetails skuDetails : skuDetailsList) {
                    DebugLog.logInfo(
                            XorDecoder.decodeString(new byte[]{}, ""),
                            XorDecoder.decodeString(new byte[]{}, "") + skuDetails
                    );
                    // A product id already in the map is overwritten with the newer details.
                    flow.store.skuDetailsMap.put(skuDetails.getProductId(), skuDetails);
                }
            }
        }
        flow.listener.onProductDetailsResponse(billingResult, skuDetailsList);
    }
}
