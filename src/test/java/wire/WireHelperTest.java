/*
 * Checks varint round trips for ints and longs, negative and maximal values included, and that
 * truncated input is rejected.
 */
package wire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class WireHelperTest {

    @Test
    public void varintsRoundTrip() {
        // 300 needs nine bits, so it takes two seven-bit groups.
        assertEquals(2, WireHelper.encodeInt(300).length);
        assertEquals(300, WireHelper.decodeInt(WireHelper.encodeInt(300)));
        assertEquals(-1, WireHelper.decodeInt(WireHelper.encodeInt(-1)));
        assertEquals(Long.MAX_VALUE, WireHelper.decodeLong(WireHelper.encodeLong(Long.MAX_VALUE)));
        try {
            WireHelper.decodeLong(new byte[]{(byte) 0x80});
            fail("truncated varint");
        } catch (IllegalArgumentException expected) {
        }
    }
}
