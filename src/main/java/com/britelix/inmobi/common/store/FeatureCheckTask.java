/*
 * A Runnable that, when run, tells the owning StoreBillingManager's listener that billing is
 * ready, and does nothing of the kind when the listener is null.
 */
package com.britelix.inmobi.common.store;

import app.codec2.XorDecoder;

class FeatureCheckTask implements Runnable {
    final StoreBillingManager owner;

    FeatureCheckTask(StoreBillingManager manager) {
        owner = manager;
    }

    @Override
    public void run() {
        if (owner.listener != null) {
            owner.listener.onReady();
        }

        XorDecoder.decodeString(new byte[]{}, "");
        XorDecoder.decodeString(new byte[]{}, "");
    }
}
