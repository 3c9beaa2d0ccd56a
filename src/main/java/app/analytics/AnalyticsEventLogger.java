package app.analytics;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A simple interface for logging analytics events for the provided key-value pairs.
 */
public interface AnalyticsEventLogger {
    /**
     * Writes an event to the analytics client.
     * @param name Name of the event to log.
     * @param params Params of the event to log.
     */
    void logEvent(@NonNull String name, @Nullable Bundle params);
}
