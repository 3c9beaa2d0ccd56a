/*
 * Stand-in for Firebase Analytics' AnalyticsConnector (the connector other Firebase SDKs log through).
 */
package com.google.firebase.analytics.connector;

import android.os.Bundle;

public interface AnalyticsConnector {
    void logEvent(String origin, String name, Bundle params);
}
