/*
 * Static wrappers that forward each int and long byte conversion to VarintCodec, so their output
 * and error handling on any input are whatever VarintCodec gives. The methods form pairs that call
 * the same codec method: encodeInt and encodeIntBytes, encodeLong and encodeLongVarint, decodeInt
 * and decodeIntValue, decodeLong and decodeLongValue.
 */
package wire;

import app.text.VarintCodec;

/**
 * Static delegates to {@link VarintCodec}.
 */
public class WireHelper {

    public static byte[] encodeLong(long value) {
        return VarintCodec.longToBytes(value);
    }

    public static byte[] encodeInt(int value) {
        return VarintCodec.intToBytes(value);
    }

    public static int decodeInt(byte[] bytes) {
        return VarintCodec.bytesToInt(bytes);
    }

    public static byte[] encodeIntBytes(int value) {
        return VarintCodec.intToBytes(value);
    }

    public static long decodeLong(byte[] bytes) {
        return VarintCodec.bytesToLong(bytes);
    }

    /**
     * Makes the same call as encodeLong, so both return the same bytes for every value.
     */
    public static byte[] encodeLongVarint(long value) {
        return VarintCodec.longToBytes(value);
    }

    public static int decodeIntValue(byte[] bytes) {
        return VarintCodec.bytesToInt(bytes);
    }

    public static long decodeLongValue(byte[] bytes) {
        return VarintCodec.bytesToLong(bytes);
    }

}
