/*
 * Checks Glide cache keys by writing each one into a SHA-256 digest and comparing the bytes, and
 * checks the directory and file that GlideFacade returns for the photo cache.
 */
package app.signature;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.bumptech.glide.load.Key;
import com.britelix.inmobi.sdk.ads.GlideFacade;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignatureTest {

    private static byte[] diskCacheKey(Key key) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        // updateDiskCacheKey writes the key's bytes into the digest, so two keys give equal
        // digests only when they wrote the same bytes.
        key.updateDiskCacheKey(md);
        return md.digest();
    }

    @Test
    public void diskCacheKeysFollowWhatTheKeysHold() throws Exception {
        // An ObjectKey's digest equals the digest of its string's UTF-8 bytes, so the key writes
        // exactly those bytes.
        byte[] expected = MessageDigest.getInstance("SHA-256").digest("photo-42".getBytes(StandardCharsets.UTF_8));
        assertArrayEquals(expected, diskCacheKey(new ObjectKey("photo-42")));
        // The two signatures differ only in orientation, 0 against 90, and that difference alone
        // must change the written bytes.
        assertFalse(java.util.Arrays.equals(diskCacheKey(new MediaStoreSignature("image/png", 1L, 0)),
                diskCacheKey(new MediaStoreSignature("image/png", 1L, 90))));
        // EmptySignature writes nothing, since its digest equals the digest of no input.
        assertArrayEquals(diskCacheKey(EmptySignature.obtain()), MessageDigest.getInstance("SHA-256").digest());

        Context context = RuntimeEnvironment.getApplication();
        // Two signatures created from the same context must compare equal.
        assertEquals(UiModeSignature.create(context), UiModeSignature.create(context));
        assertNotEquals(new ObjectKey("a"), new ObjectKey("b"));
    }

    @Test
    public void glideFacadeGivesThePhotoCacheDir() {
        Context context = RuntimeEnvironment.getApplication();
        File dir = GlideFacade.getPhotoCacheDir(context);
        assertTrue(dir.isDirectory());
        // The photo cache directory sits directly under the context's cache directory.
        assertEquals(context.getCacheDir(), dir.getParentFile());
        assertEquals("thumbs", GlideFacade.getCacheFile(context, "thumbs").getName());
    }
}
