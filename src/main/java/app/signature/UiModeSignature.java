/*
 * A Glide key that adds the context's night-mode bits to the app version signature, so cached
 * resources differ between light and dark mode. create reads both values from the context, and
 * equals, hashCode and the digest all use those same two values.
 */
package app.signature;

import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.signature.ApplicationVersionSignature;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/** A key that combines the night mode bits of the context's UI mode with another key. */
public final class UiModeSignature implements Key {
  private final int uiMode;
  private final Key wrappedKey;

  private UiModeSignature(int uiMode, Key wrappedKey) {
    this.uiMode = uiMode;
    this.wrappedKey = wrappedKey;
  }

  @NonNull
  public static Key create(@NonNull Context context) {
    Key wrappedKey = ApplicationVersionSignature.obtain(context);
    // The mask keeps only the night bits and drops the mode-type bits, so switching to a car or TV
    // mode alone produces an equal key.
    int uiMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
    return new UiModeSignature(uiMode, wrappedKey);
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest digest) {
    wrappedKey.updateDiskCacheKey(digest);

    // Appends uiMode as four big-endian bytes after the wrapped key's bytes. The order must stay
    // fixed for disk keys already written to keep matching.
    digest.update(ByteBuffer.allocate(4).putInt(uiMode).array());
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof UiModeSignature) {
      UiModeSignature other = (UiModeSignature) o;
      return uiMode == other.uiMode && wrappedKey.equals(other.wrappedKey);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return Util.hashCode(wrappedKey, uiMode);
  }
}
