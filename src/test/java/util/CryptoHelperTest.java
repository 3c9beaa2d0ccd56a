/*
 * Checks that bytesToHex and hexToBytes round-trip a byte array and that building a CryptoHelper
 * from a key string throws NoSuchAlgorithmException here.
 */
package util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.fail;

import java.security.NoSuchAlgorithmException;

import org.junit.Test;

public class CryptoHelperTest {

    @Test
    public void hexRoundTripsAndTheCipherNeedsItsHiddenAlgorithm() throws Exception {
        // 0xab is negative as a Java byte, so the round trip covers the sign.
        byte[] bytes = {(byte) 0xab, 0x10, 0x7f};
        assertArrayEquals(bytes, CryptoHelper.hexToBytes(CryptoHelper.bytesToHex(bytes)));
        try {
            new CryptoHelper("secret");
            fail("the algorithm name is hidden");
        } catch (NoSuchAlgorithmException expected) {
        }
    }
}
