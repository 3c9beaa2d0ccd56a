/*
 * Receives the billing library's answer to one acknowledgement request started by
 * BillingManager.handlePurchase. It holds the purchase and its manager. On success it records the
 * purchase in the manager's handledPurchases and tells the manager's listener. When the purchase
 * has a first SKU, it also logs a CONSUME_SUCCESS event and clears the manager's pending SKU and
 * amount.
 */
package com.britelix.inmobi.common.store;

import android.text.TextUtils;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import app.codec2.XorDecoder;

class AcknowledgeListener implements AcknowledgePurchaseResponseListener {
    final Purchase purchase;
    final BillingManager store;

    AcknowledgeListener(BillingManager manager, Purchase purchase) {
        store = manager;
        this.purchase = purchase;
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult result) {
        // 0 is the library's OK code; any other code leaves the manager's state unchanged.
        if (result.getResponseCode() == 0) {
            store.handledPurchases.add(purchase);

            if (store.listener != null) {
                store.listener.onPurchaseUpdated(purchase);
                store.listener.onPurchaseResult(result, purchase, XorDecoder.decodeString(new byte[]{}, ""));
            }

            DebugLog.logDebug(XorDecoder.decodeString(new byte[]{}, ""), (XorDecoder.decodeString(new byte[]{}, "") + purchase.getOriginalJson()));
            if (!TextUtils.isEmpty(store.getPurchaseSku(purchase))) {
                // Price micros are turned into units by dividing by 1E6, so 4990000 becomes 4.99;
                // -1 goes where launchBilling passes its parsed amount.
                StoreFacade.logPurchaseEvent(StoreConfig.CONSUME_SUCCESS, null, store.getPurchaseSku(purchase), XorDecoder.decodeString(new byte[]{}, ""), -1, purchase.getOrderId(), StoreFacade.getPriceMicros(store.getPurchaseSku(purchase)) / 1E6D, StoreFacade.getPrice(store.getPurchaseSku(purchase)));
                store.resetPendingPurchase();
            }
        }
    }
}
