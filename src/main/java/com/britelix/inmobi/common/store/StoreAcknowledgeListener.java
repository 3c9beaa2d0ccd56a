/*
 * Handles the Play Billing answer to acknowledging one purchase. On success the purchase is
 * recorded in the manager's acknowledgedPurchases and the manager's listener is told. When the
 * purchase maps to a product, it is then reported through StoreFacade.logPurchaseEvent and the
 * pending purchase is cleared. A failed acknowledgement leaves all state untouched.
 */
package com.britelix.inmobi.common.store;

import android.text.TextUtils;

import app.codec2.XorDecoder;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

class StoreAcknowledgeListener implements AcknowledgePurchaseResponseListener {
    final StoreBillingManager owner;
    final Purchase purchase;

    StoreAcknowledgeListener(StoreBillingManager manager, Purchase purchaseParam) {
        owner = manager;
        purchase = purchaseParam;
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        // Response code 0 is BillingResponseCode.OK; any other code ends the handler with nothing
        // done.
        if (billingResult.getResponseCode() == 0) {
            owner.acknowledgedPurchases.add(purchase);

            if (owner.listener != null) {
                owner.listener.onPurchaseUpdated(purchase);
                owner.listener.onPurchaseResult(billingResult, purchase, XorDecoder.decodeString(new byte[]{}, ""));
            }

            DebugLog.logDebug(XorDecoder.decodeString(new byte[]{}, ""),
                    XorDecoder.decodeString(new byte[]{}, "")
                            + purchase.getOriginalJson());

            if (!TextUtils.isEmpty(owner.getPurchaseSku(purchase))){
                // The price comes in micros and is divided by 1,000,000, so 1990000 gives 1.99; -1
                // stands where StoreConsumeListener passes the parsed pendingAmount.
                StoreFacade.logPurchaseEvent(StoreConfig.CONSUME_SUCCESS, null, owner.getPurchaseSku(purchase),
                        XorDecoder.decodeString(new byte[]{}, ""), -1, purchase.getOrderId(),
                        StoreFacade.getPriceMicros(owner.getPurchaseSku(purchase))/1000000.0d,
                        StoreFacade.getPrice(owner.getPurchaseSku(purchase)));

                owner.clearPendingPurchase();
            }

        }
    }
}
