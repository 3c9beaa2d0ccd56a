package app.signature;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Key;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * A {@link Key} implementation built from a mime type, a modification date and an orientation.
 */
public class MediaStoreSignature implements Key {
    @NonNull private final String mimeType;
    private final long dateModified;
    private final int orientation;

    /**
     * Constructor for MediaStoreSignature.
     *
     * @param mimeType the mime type, or null for an empty one.
     * @param dateModified the date modified.
     * @param orientation the orientation.
     */
    public MediaStoreSignature(@Nullable String mimeType, long dateModified, int orientation) {
        this.mimeType = mimeType != null ? mimeType : "";
        this.dateModified = dateModified;
        this.orientation = orientation;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest md) {
        byte[] data = ByteBuffer.allocate(12)
                .putLong(dateModified)
                .putInt(orientation)
                .array();
        md.update(data);
        md.update(mimeType.getBytes(Key.CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || MediaStoreSignature.class != o.getClass()) {
            return false;
        }

        MediaStoreSignature that = (MediaStoreSignature) o;

        if (dateModified != that.dateModified) {
            return false;
        }
        if (orientation != that.orientation) {
            return false;
        }
        return mimeType.equals(that.mimeType);
    }

    @Override
    public int hashCode() {
        int result = mimeType.hashCode();
        result = 31 * result + (int) (dateModified ^ (dateModified >>> 32));
        result = 31 * result + orientation;
        return result;
    }
}
