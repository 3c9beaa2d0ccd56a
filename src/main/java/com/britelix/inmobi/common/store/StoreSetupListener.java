/*
 * Connection callback of the store's billing client. A successful setup marks the store connected,
 * resets retryCount and runs the task waiting for the connection. A lost connection clears
 * connected and asks the store to retry with that same task.
 */
package com.britelix.inmobi.common.store;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

import app.codec2.XorDecoder;

class StoreSetupListener implements BillingClientStateListener {
    final StoreBillingManager store;
    final Runnable task;

    StoreSetupListener(StoreBillingManager store, Runnable task) {
        this.store = store;
        this.task = task;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        int responseCode = billingResult.getResponseCode();
        XorDecoder.decodeString(new byte[]{}, "");
        String message = XorDecoder.decodeString(new byte[]{}, "") + responseCode;
        // Only code 0 (OK) runs the task; on any other setup code the task is not run and no retry
        // is requested here.
        if (responseCode == 0) {
            store.connected = true;
            store.retryCount = 0;
            if (task != null) {
                task.run();
            }
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        store.connected = false;
        store.retryWithDelay(task);
    }
}
