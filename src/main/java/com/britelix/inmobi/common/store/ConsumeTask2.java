package com.britelix.inmobi.common.store;

import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;

class ConsumeTask2 implements Runnable {
    final ConsumeResponseListener listener;
    final String purchaseToken;
    final StoreBillingManager owner;

    ConsumeTask2(StoreBillingManager manager, String pt, final ConsumeResponseListener listener) {
        owner = manager;
        purchaseToken = pt;
        this.listener = listener;
    }

    @Override
    public void run() {
        ConsumeParams.Builder consumeParams = ConsumeParams.newBuilder();
        consumeParams.setPurchaseToken(purchaseToken);

        owner.billingClient.consumeAsync(consumeParams.build(), listener);
    }
}
