/*
 * Runnable that starts an asynchronous consume of one purchase token on the manager's
 * billingClient, with the given listener receiving the answer.
 */
package com.britelix.inmobi.common.store;

import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;

class StoreConsumeTask implements Runnable {
    final ConsumeResponseListener listener;
    final String purchaseToken;
    final StoreBillingManager owner;

    StoreConsumeTask(StoreBillingManager manager, String purchaseToken, final ConsumeResponseListener listener) {
        owner = manager;
        this.purchaseToken = purchaseToken;
        this.listener = listener;
    }

    @Override
    public void run() {
        ConsumeParams.Builder consumeParams = ConsumeParams.newBuilder();
        consumeParams.setPurchaseToken(purchaseToken);

        // billingClient is read when run is called, not when the task is built, so the client must
        // exist by then.
        owner.billingClient.consumeAsync(consumeParams.build(), listener);
    }
}
