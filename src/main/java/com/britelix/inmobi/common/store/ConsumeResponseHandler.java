/*
 * Passes each consume result, the purchase token with its response code, to the manager's listener
 * through onLog, without any handling of its own.
 */
package com.britelix.inmobi.common.store;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;

class ConsumeResponseHandler implements ConsumeResponseListener {
    final BillingManager store;

    ConsumeResponseHandler(BillingManager purchase) {
        store = purchase;
    }

    @Override
    public void onConsumeResponse(BillingResult result, String token) {
        store.listener.onLog(token, result.getResponseCode());
    }
}
