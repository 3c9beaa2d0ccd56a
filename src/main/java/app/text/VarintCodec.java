/*
 * Converts between ints or longs and their varint bytes; the int forms go through the long ones.
 */
package app.text;

import java.io.ByteArrayOutputStream;

/**
 * Base-128 varint form of ints and longs (7 bits a byte, low group first, high bit = more).
 */
public class VarintCodec {

    public static byte[] longToBytes(long value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // For example, 300 writes 0xAC (the low group 0x2C with the more bit set) and then 0x02.
        while ((value & ~0x7FL) != 0) {
            out.write((int) ((value & 0x7F) | 0x80));
            value >>>= 7;
        }
        out.write((int) value);
        return out.toByteArray();
    }

    public static byte[] intToBytes(int value) {
        // Masking to unsigned makes a negative int take five bytes instead of ten.
        return longToBytes(value & 0xFFFFFFFFL);
    }

    public static int bytesToInt(byte[] bytes) {
        return (int) bytesToLong(bytes);
    }

    public static long bytesToLong(byte[] bytes) {
        long value = 0;
        for (int i = 0; i < bytes.length; i++) {
            value |= (long) (bytes[i] & 0x7F) << (7 * i);
            // Stops at the first byte without the more bit, so any trailing bytes are ignored.
            if ((bytes[i] & 0x80) == 0) {
                return value;
            }
        }
        // Reached for an empty array or when every byte has the more bit set.
        throw new IllegalArgumentException("truncated varint");
    }
}
