/*
 * Receives each analytics event as a name together with its parameter bundle.
 */
package app.analytics;

import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * Listener for analytics events.
 */
public interface AnalyticsEventListener {
    void onEvent(@NonNull String name, @NonNull Bundle params);
}
