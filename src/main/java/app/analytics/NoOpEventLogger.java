package app.analytics;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.logging.Logger;

/**
 * An implementation of {@link AnalyticsEventLogger} which only logs that the event was skipped.
 */
public class NoOpEventLogger implements AnalyticsEventLogger {
  @Override
  public void logEvent(@NonNull String name, @Nullable Bundle params) {
    Logger.getLogger().d("Skipping logging Crashlytics event to Firebase, no Firebase Analytics");
  }
}
