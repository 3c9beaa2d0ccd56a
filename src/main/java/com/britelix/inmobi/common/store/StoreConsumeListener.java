/*
 * Handles the Play Billing answer to consuming one purchase. On success it records the purchase in
 * acknowledgedPurchases and tells the manager's listener. When the purchase maps to a product, it
 * reports the consumption with the pending amount as request id and then clears the pending
 * purchase.
 */
package com.britelix.inmobi.common.store;

import android.text.TextUtils;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;

import app.codec2.XorDecoder;

class StoreConsumeListener implements ConsumeResponseListener {
    final StoreBillingManager store;
    final Purchase purchase;

    StoreConsumeListener(StoreBillingManager store, Purchase purchase) {
        this.store = store;
        this.purchase = purchase;
    }

    @Override
    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        // Any code other than 0 (OK) returns before any state changes or listener calls.
        if (billingResult.getResponseCode() != 0) {
            return;
        }

        store.acknowledgedPurchases.add(purchase);

        if (store.listener != null) {
            store.listener.onPurchaseUpdated(purchase);
            store.listener.onPurchaseResult(billingResult, purchase, XorDecoder.decodeString(new byte[]{}, ""));
        }

        DebugLog.logDebug(
                XorDecoder.decodeString(new byte[]{}, ""),
                XorDecoder.decodeString(new byte[]{}, "") + purchase.getOriginalJson()
        );

        if (!TextUtils.isEmpty(store.getPurchaseSku(purchase))) {
            // Stays -1 when pendingAmount is null or not a whole number: "12.5" or null makes
            // Long.parseLong throw NumberFormatException, which is printed, and -1 is reported.
            long requestId = -1L;
            try {
                requestId = Long.parseLong(store.pendingAmount);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Report the consumed purchase; the product price is converted from micros
            StoreFacade.logPurchaseEvent(StoreConfig.purchaseType, null, store.getPurchaseSku(purchase), XorDecoder.decodeString(new byte[]{}, ""), requestId, purchase.getOrderId(),
                    StoreFacade.getPriceMicros(store.getPurchaseSku(purchase)) / 1e6d, StoreFacade.getPrice(store.getPurchaseSku(purchase))
            );

            // The pending purchase is cleared only after the report has already taken
            // pendingAmount into requestId.
            store.clearPendingPurchase();
        }
    }
}
