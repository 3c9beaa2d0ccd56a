/*
 * Reacts to the billing client's connection events for a BillingStore. A successful setup resets
 * the owner's retry counter and runs the stored callback. A disconnect hands that same callback to
 * the owner's retry scheduler.
 */
package com.britelix.inmobi.common.store;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

import app.codec2.XorDecoder;

class BillingSetupListener implements BillingClientStateListener {
    final BillingStore owner;
    final Runnable onConnected;

    BillingSetupListener(BillingStore owner, Runnable callback) {
        this.owner = owner;
        this.onConnected = callback;
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        int response = result.getResponseCode();
        String billingResultInfo = XorDecoder.decodeString(new byte[]{}, "");
        String log = XorDecoder.decodeString(new byte[]{}, "") + response;
        // Any response code other than OK is ignored here, so no retry is scheduled from this
        // path.
        if (response == BillingResponseCode.OK) {
            owner.retryCount = 0;
            if (onConnected != null) onConnected.run();
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        // The same callback is passed on, so a later successful setup still runs it.
        owner.scheduleRetry(onConnected);
    }
}
