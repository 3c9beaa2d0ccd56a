package wire;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import app.codec2.XorDecoder;

/**
 * Writes protobuf wire-format values into a byte buffer.
 */
public final class WireWriter {

    /** The buffer used to store the data. */
    private ByteArrayOutputStream buffer;

    public static final int SIZE_FLAG = 8;

    public static final int END_GROUP_MARKER = 4;

    /**
     * Creates a new WireWriter with a new buffer.
     */
    public WireWriter() {
        buffer = new ByteArrayOutputStream();
    }

    /**
     * Writes a varint32 value.
     */
    public void writeVarint32(int value) throws IOException {
        writeRawVarint32(value);
    }

    /**
     * Writes a 32-bit integer in little-endian format to the buffer.
     *
     * @param value the value to write as a 32-bit integer in little-endian format
     */
    public void writeLittleEndian32(int value) {
        writeRawByte(value & 0xFF);
        writeRawByte((value >> 8) & 0xFF);
        writeRawByte((value >> 16) & 0xFF);
        writeRawByte((value >> 24) & 0xFF);
    }

    /**
     * Encodes an unsigned 32-bit integer using Protocol Buffers varint encoding and writes it to the buffer.
     *
     * <p>The method encodes the specified value by writing each byte of the value to the buffer, using
     * a combination of bitwise operations. Bytes with a high bit set indicate that additional bytes
     * follow. The final byte is written without the high bit set.
     *
     * @param value the unsigned 32-bit integer to be encoded
     */
    public void writeRawVarint32(int value) {
        while ((value & ~0x7F) != 0) {
            writeRawByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        writeRawByte(value);
    }

    /**
     * Writes a signed 32-bit integer to the buffer using a variable-length encoding.
     *
     * <p>The value is first converted to a raw zigzag encoded representation, which is
     * then written to the buffer using varint32 encoding.
     *
     * @param value the signed 32-bit integer to be written
     */
    public void writeSignedVarint32(int value) {
        int rawValue = zigzagEncode32(value);
        writeRawVarint32(rawValue);
    }

    /**
     * Writes a signed fixed-size 32-bit integer to the buffer.
     *
     * @param value the signed 32-bit integer to be written
     * @throws IOException if an I/O error occurs
     */
    public void writeSFixed32(int value) throws IOException {
        writeLittleEndian32(value);
    }

    /**
     * Writes a 64-bit fixed-width integer value to the underlying buffer.
     *
     * @param value the 64-bit integer value to write
     * @throws IOException if an I/O error occurs
     */
    public void writeFixed64(long value) throws IOException {
        writeRawFixed64(value);
    }

    /**
     * Writes a variable-length encoded 64-bit integer value to the underlying buffer.
     *
     * @param value The 64-bit integer value to be written.
     */
    public void writeVarint64(long value) {
        writeRawVarint64(value);
    }

    /**
     * Writes a 64-bit fixed-width integer value to the underlying byte buffer.
     *
     * The value is written as eight bytes in little-endian order.
     *
     * @param value the 64-bit integer value to write
     */
    public void writeRawFixed64(long value) {
        writeRawByte(((int) value) & 0xFF);
        writeRawByte(((int) (value >> 8)) & 0xFF);
        writeRawByte(((int) (value >> 16)) & 0xFF);
        writeRawByte(((int) (value >> 24)) & 0xFF);
        writeRawByte(((int) (value >> 32)) & 0xFF);
        writeRawByte(((int) (value >> 40)) & 0xFF);
        writeRawByte(((int) (value >> 48)) & 0xFF);
        writeRawByte(((int) (value >> 56)) & 0xFF);
    }

    /**
     * Convert the byte buffer to a byte array.
     *
     * @return the byte array representation of the byte buffer
     */
    public byte[] toByteArray() {
        return buffer.toByteArray();
    }

    /**
     * Writes an enum value to the buffer.
     *
     * @param value the enum value to be written
     * @throws IOException if an I/O error occurs
     */
    public void writeEnum(int value) throws IOException {
        writeInt32(value);
    }

    /**
     * Writes a slice of the given byte array to the buffer.
     *
     * @param array the byte array to write
     * @param start the index of the first byte to write
     * @param length the number of bytes to write
     */
    public void writeBytesRange(byte[] array, int start, int length) {
        buffer.write(array, start, length);
    }

    /**
     * Write an unsigned char to the buffer.
     *
     * @param value the unsigned char to be written
     */
    public void writeRawByte(int value) {
        writeByte((byte) value);
    }

    /**
     * Writes a double value to the byte buffer.
     *
     * @param value the double value to be written
     */
    public void writeDouble(double value) {
        writeRawFixed64(Double.doubleToRawLongBits(value));
    }

    /**
     * Writes a float to the buffer.
     *
     * @param value the float to write
     */
    public void writeFloat(float value) {
        writeLittleEndian32(Float.floatToRawIntBits(value));
    }

    /**
     * Writes a boolean value to the buffer.
     *
     * @param value the boolean value to write
     * @throws IOException if an I/O error occurs
     */
    public void writeBool(boolean value) throws IOException {
        writeRawByte(value ? 1 : 0);
    }

    /**
     * Writes a 32-bit integer to the underlying byte buffer.
     * If the value is negative, it will be written as a 64-bit integer.
     *
     * @param value the 32-bit integer to write
     */
    public void writeInt32(int value) {
        if (value >= 0) {
            writeRawVarint32(value);
        } else {
            // Must sign-extend.
            writeRawVarint64(value);
        }
    }

    /**
     * Writes a signed variable-length 64-bit integer to the underlying buffer.
     *
     * @param value the signed 64-bit integer to write
     * @throws IOException if an I/O error occurs
     */
    public void writeSInt64(long value) throws IOException {
        writeRawVarint64(zigzagEncode64(value));
    }

    /**
     * Writes a signed fixed-length 64-bit integer value to the buffer.
     * @param value the 64-bit signed integer value to write
     * @throws IOException if an I/O error occurs
     */
    public void writeSFixed64(long value) throws IOException {
        writeRawFixed64(value);
    }

    /**
     * Writes a 64-bit integer to the buffer using variable-length quantity (VLQ) encoding.
     *
     * @param value the 64-bit integer to be written
     */
    public void writeRawVarint64(long value) {
        while (true) {
            if ((value & ~0x7FL) == 0) {
                writeRawByte((int) value);
                return;
            } else {
                writeRawByte(((int) value & 0x7F) | 0x80);
                value >>>= 7;
            }
        }
    }

    /**
     * Writes a fixed-width 32-bit integer value to the underlying byte buffer.
     *
     * @param value the value to be written
     * @throws IOException if an I/O error occurs
     */
    public void writeFixed32(int value) throws IOException {
        writeLittleEndian32(value);
    }

    /**
     * Writes a 64-bit integer to the underlying buffer as a varint.
     *
     * @param value the 64-bit integer to write
     * @throws IOException if an I/O error occurs
     */
    public void writeInt64(long value) throws IOException {
        writeRawVarint64(value);
    }

    /**
     * Write a single byte to the buffer.
     *
     * @param value the byte to write
     */
    public void writeByte(byte value) {
        buffer.write(value);
    }

    /**
     * Writes a length-prefixed string to the underlying byte buffer.
     *
     * @param value the string to write
     * @throws IOException if an I/O error occurs
     */
    public void writeString(String value) throws IOException {
        byte[] bytes = value.getBytes(XorDecoder.decodeString(new byte[]{}, ""));
        writeRawVarint32(bytes.length);
        writeByteArray(bytes);
    }

    /**
     * Writes an array of bytes to the byte buffer.
     *
     * @param bytes the bytes to be written
     */
    public void writeByteArray(byte[] bytes) {
        writeBytesRange(bytes, 0, bytes.length);
    }

    /**
     * Encodes a signed 64-bit integer using a zigzag encoding scheme.
     *
     * <p>Zigzag encoding maps signed integers into unsigned integers such that
     * small positive and negative numbers are mapped to small unsigned numbers.
     * This makes it efficient to store smaller magnitude values.
     *
     * @param value the signed value to encode
     * @return the zigzag-encoded unsigned value
     */
    public static long zigzagEncode64(long value) {
        return (value << 1) ^ (value >> 63);
    }

    /**
     * Returns the number of bytes required to encode the given 32-bit value as a varint.
     *
     * @param value the value to encode
     * @return the number of bytes required to encode the given value
     */
    public static int varintSize32(int value) {
        if ((value & (~0 << 7)) == 0) return 1;
        if ((value & (~0 << 14)) == 0) return 2;
        if ((value & (~0 << 21)) == 0) return 3;
        if ((value & (~0 << 28)) == 0) return 4;
        return 5;
    }

    /**
     * Encodes a 32-bit signed integer using a zigzag encoding algorithm.
     *
     * <p>Zigzag encoding maps signed integers to unsigned integers so that values
     * of small magnitude, positive or negative, stay small.
     *
     * @param value the signed 32-bit integer to be encoded
     * @return the unsigned 32-bit integer representing the zigzag-encoded value
     */
    public static int zigzagEncode32(int value) {
        return (value << 1) ^ (value >> 31);
    }

    /**
     * Calculates the number of bytes required to encode a long integer as a varint.
     *
     * @param value the long integer to encode
     * @return the number of bytes required to encode the given value
     */
    public static int varintSize64(long value) {
        if ((value & (~0L << 7)) == 0) {
            return 1;
        }
        if ((value & (~0L << 14)) == 0) {
            return 2;
        }
        if ((value & (~0L << 21)) == 0) {
            return 3;
        }
        if ((value & (~0L << 28)) == 0) {
            return 4;
        }
        if ((value & (~0L << 35)) == 0) {
            return 5;
        }
        if ((value & (~0L << 42)) == 0) {
            return 6;
        }
        if ((value & (~0L << 49)) == 0) {
            return 7;
        }
        if ((value & (~0L << 56)) == 0) {
            return 8;
        }
        if ((value & (~0L << 63)) == 0) {
            return 9;
        }
        return 10;
    }

}
