/*
 * Runs once billing connects. It signals readiness to the store listener, creates the owner's
 * billing manager if it has none, and then replays catalogue queries that StoreManager queued
 * while billing was unavailable.
 */
package com.britelix.inmobi.common.store;

import app.codec2.XorDecoder;

class ConnectionSetupTask implements Runnable {
    final BillingStore owner;

    ConnectionSetupTask(BillingStore owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (null != owner.storeListener) {
            owner.storeListener.onReady();
        }

        boolean supportsSubs = owner.isFeatureAvailable();
        DebugLog.logInfo(XorDecoder.decodeString(new byte[]{}, ""),
                XorDecoder.decodeString(new byte[]{}, "") + supportsSubs);

        // The manager is created only once. StoreBillingManager is chosen when the feature check
        // passed, and BillingManager otherwise.
        if (owner.listener == null) {
            owner.listener = supportsSubs ? new StoreBillingManager(owner.billingClient, owner.storeListener)
                    : new BillingManager(owner.billingClient, owner.storeListener);
        }
        // Each replayed query checks readiness again and may queue itself again.
        StoreManager.getInstance().runPendingQueries();

        XorDecoder.decodeString(new byte[]{}, "");
        XorDecoder.decodeString(new byte[]{}, "");
    }
}
