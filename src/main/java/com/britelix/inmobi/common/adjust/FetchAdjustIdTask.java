/*
 * Polls Adjust for its device id up to 30 times, one second apart. The first non-empty id is
 * stored under the adid key and set as a user property, which ends the loop.
 */
package com.britelix.inmobi.common.adjust;

import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.britelix.inmobi.common.log.AppLogger;

/** Waits for Adjust's device id, then stores and reports it. */
class FetchAdjustIdTask implements Runnable {
    static final int MAX_TRIES = 30;
    static final long RETRY_MS = 1000L;

    @Override
    public void run() {
        for (int i = 0; i < MAX_TRIES; i++) {
            String adid = Adjust.getAdid();
            if (!TextUtils.isEmpty(adid)) {
                Encodings.putString(AdjustStore.getContext(), AdjustStore.KEY_ADID, adid);
                AppLogger.setUserProperty(AdjustStore.PROPERTY_ADID, adid, true);
                return;
            }
            try {
                // Blocks the running thread, so a run that never sees an id takes about 30
                // seconds.
                Thread.sleep(RETRY_MS);
            } catch (InterruptedException e) {
                // An interrupt ends the polling with nothing stored.
                return;
            }
        }
    }
}
