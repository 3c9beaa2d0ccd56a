/*
 * A Runnable that asks the owning StoreBillingManager's billing client for the purchase history of
 * one product type; results go to a StorePurchaseHistoryListener built around this task.
 */
package com.britelix.inmobi.common.store;

import com.android.billingclient.api.QueryPurchaseHistoryParams;

import app.codec2.XorDecoder;

class PurchaseHistoryTask implements Runnable {
    final StoreBillingManager owner;
    final String skuType;

    PurchaseHistoryTask(StoreBillingManager manager, String s) {
        owner = manager;
        skuType = s;
    }

    @Override
    public void run() {
        // For skuType equal to a decoded type string, a client without feature support ends the
        // task without a query.
        if (XorDecoder.decodeString(new byte[]{}, "").equals(skuType) && !owner.isSubscriptionSupported()) {
            return;
        }
        owner.billingClient.queryPurchaseHistoryAsync(QueryPurchaseHistoryParams.newBuilder().setProductType(skuType).build(), new StorePurchaseHistoryListener(this));
    }
}
