package app.signature;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

/** A no-op key that can be used when no key is required. */
public final class EmptySignature implements Key {
  private static final EmptySignature EMPTY = new EmptySignature();

  private EmptySignature() {}

  @NonNull
  public static EmptySignature obtain() {
    return EMPTY;
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    // Do nothing.
  }

  @Override
  public String toString() {
    return "EmptySignature";
  }
}
