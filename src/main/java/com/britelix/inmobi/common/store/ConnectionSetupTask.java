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

        boolean supportsSubs = owner.isSubscriptionSupported();
        DebugLog.logInfo(XorDecoder.decodeString(new byte[]{}, ""),
                XorDecoder.decodeString(new byte[]{}, "") + supportsSubs);

        if (supportsSubs && owner.listener == null) {
            owner.listener = new StoreBillingManager(owner.billingClient, owner.storeListener);
        } else {
            owner.listener = new BillingManager(owner.billingClient, owner.storeListener);
        }

        XorDecoder.decodeString(new byte[]{}, "");
        XorDecoder.decodeString(new byte[]{}, "");
    }
}
