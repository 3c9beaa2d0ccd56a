/*
 * A Runnable that queries the billing client for details of a list of SKUs of one type;
 * BillingManager.querySkuDetails creates it and runs it through runWhenReady.
 */
package com.britelix.inmobi.common.store;

import com.android.billingclient.api.SkuDetailsParams;

import java.util.List;

class SkuDetailsTask implements Runnable {
    final List skuList;
    final String skuType;
    final com.android.billingclient.api.SkuDetailsResponseListener listener;
    final BillingManager store;

    SkuDetailsTask(BillingManager store, List skus, String s, com.android.billingclient.api.SkuDetailsResponseListener responseListener) {
        this.store = store;
        skuList = skus;
        skuType = s;
        listener = responseListener;
    }

    @Override
    public void run() {
        SkuDetailsParams.Builder paramsBuilder = SkuDetailsParams.newBuilder();

        paramsBuilder.setSkusList(skuList)
                .setType(skuType);

        // The task itself goes to SkuDetailsCacheListener, which can reach the SKUs, the type, the
        // caller's listener and the manager through these fields.
        store.billingClient.querySkuDetailsAsync(paramsBuilder.build(), new SkuDetailsCacheListener(this));
    }
}
