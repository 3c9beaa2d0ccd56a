/*
 * Consume callback that only forwards the purchase token and the raw response code to the
 * manager's listener through onLog, whether the consume succeeded or not; with no listener set the
 * answer is dropped.
 */
package com.britelix.inmobi.common.store;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;

class StoreConsumeResponseHandler implements ConsumeResponseListener {

    final StoreBillingManager owner;
    StoreConsumeResponseHandler(StoreBillingManager manager) {
        owner = manager;
    }

    @Override
    public void onConsumeResponse(BillingResult billingResult, String token) {
        if(owner.listener != null){
            owner.listener.onLog(token, billingResult.getResponseCode());
        }
    }
}
