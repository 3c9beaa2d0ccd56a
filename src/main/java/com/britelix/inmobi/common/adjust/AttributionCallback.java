/*
 * Handles Adjust's attribution result: it sets the network as a user property unless AdjustTracker
 * says to skip it, stores the current time under the attribution-time key, logs an
 * adjust_attribution record, and then forwards the attribution to AdjustTracker's listener if one
 * is set.
 */
package com.britelix.inmobi.common.adjust;

import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.OnAttributionChangedListener;
import com.britelix.inmobi.common.log.AppLogger;

import org.json.JSONObject;

/** Receives Adjust's attribution: reports it and hands it on to the app's listener. */
class AttributionCallback implements OnAttributionChangedListener {
    private final long initStartTime;

    AttributionCallback(long initStartTime) {
        this.initStartTime = initStartTime;
    }

    @Override
    public void onAttributionChanged(AdjustAttribution attribution) {
        // A null attribution is dropped: nothing is stored, logged or forwarded.
        if (attribution == null) {
            return;
        }
        if (!AdjustTracker.shouldSkipNetwork(attribution.network)) {
            AppLogger.setUserProperty(AdjustStore.PROPERTY_NETWORK, attribution.network, true);
        }
        Encodings.putLong(AdjustStore.getContext(), AdjustStore.KEY_ATTRIBUTION_TIME, System.currentTimeMillis());
        JSONObject record = new JSONObject();
        Encodings.put(record, "attribution", AdjustTracker.getAttributionJson());
        // Time since the start passed in, e.g. a start of 1000 and a current time of 4500 give
        // 3500.
        Encodings.putLong(record, "elapsedMs", System.currentTimeMillis() - initStartTime);
        AppLogger.logJson("adjust_attribution", record, true);

        OnAttributionChangedListener listener = AdjustTracker.attributionListener;
        if (listener != null) {
            listener.onAttributionChanged(attribution);
        }
    }
}
