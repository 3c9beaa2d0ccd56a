/*
 * Checks GzipUtil's edge cases: compress passes null through as null, decompress turns an empty
 * string into an empty string, and any real text fails with UnsupportedEncodingException in both
 * directions.
 */
package app.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.UnsupportedEncodingException;

import org.junit.Test;

public class GzipUtilTest {

    @Test
    public void gzipNeedsItsHiddenCharset() throws Exception {
        assertNull(GzipUtil.compress(null));
        assertEquals("", GzipUtil.decompress(""));
        try {
            GzipUtil.compress("hello");
            fail("the charset name is hidden");
        } catch (UnsupportedEncodingException expected) {
        }
        try {
            GzipUtil.decompress("hello");
            fail("the charset name is hidden");
        } catch (UnsupportedEncodingException expected) {
        }
    }
}
