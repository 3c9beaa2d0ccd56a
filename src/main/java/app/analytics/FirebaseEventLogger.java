package app.analytics;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.analytics.connector.AnalyticsConnector;

/**
 * A concrete implementation of {@link AnalyticsEventLogger} which logs the events through the
 * {@link AnalyticsConnector}.
 */
public class FirebaseEventLogger implements AnalyticsEventLogger {
  static final String ORIGIN = "";

  @NonNull private final AnalyticsConnector analyticsLogger;

  public FirebaseEventLogger(@NonNull AnalyticsConnector analyticsLogger) {
    this.analyticsLogger = analyticsLogger;
  }

  @Override
  public void logEvent(@NonNull String name, @Nullable Bundle params) {
    analyticsLogger.logEvent(ORIGIN, name, params);
  }
}
