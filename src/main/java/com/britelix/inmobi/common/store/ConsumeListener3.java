package com.britelix.inmobi.common.store;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;

    class ConsumeListener3 implements ConsumeResponseListener {

    final StoreBillingManager owner;
    ConsumeListener3(StoreBillingManager manager) {
        owner = manager;
    }

    @Override
    public void onConsumeResponse(BillingResult billingResult, String token) {
        if(owner.listener != null){
            owner.listener.onLog(token, billingResult.getResponseCode());
        }
    }
}
