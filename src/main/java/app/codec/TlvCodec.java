/*
 * Frames push-gateway packages and converts text to and from UTF-8. Encode builds one package,
 * while decode splits a buffer holding any number of packages back into Tlv values, in order.
 */
package app.codec;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Package framing of the push gateway: 1 byte type, 3 bytes big-endian body length, body.
 * Types: 1 handshake, 2 handshake ack, 3 heartbeat, 4 data, 5 kick.
 */
public final class TlvCodec {

    public static byte[] encode(int type, byte[] body) {
        int length = body == null ? 0 : body.length;
        // For example, type 4 with a 5-byte body gives 04 00 00 05 followed by the body; a null or
        // empty body yields only the 4-byte header.
        byte[] out = new byte[4 + length];
        out[0] = (byte) type;
        out[1] = (byte) (length >>> 16);
        out[2] = (byte) (length >>> 8);
        out[3] = (byte) length;
        if (length > 0) {
            System.arraycopy(body, 0, out, 4, length);
        }
        return out;
    }

    /** The packages of a frame, in turn. */
    public static List<Tlv> decode(byte[] data) {
        List<Tlv> packages = new ArrayList<>();
        // Packages are read while a full header remains; a shorter tail is dropped, and an empty
        // array gives an empty list.
        for (int offset = 0; offset + 4 <= data.length; ) {
            // The length is rebuilt big-endian from three bytes, masking each so that byte values
            // of 128 and up stay positive.
            int length = ((data[offset + 1] & 0xff) << 16) | ((data[offset + 2] & 0xff) << 8) | (data[offset + 3] & 0xff);
            packages.add(new Tlv(data[offset] & 0xff, Arrays.copyOfRange(data, offset + 4, offset + 4 + length)));
            offset += 4 + length;
        }
        return packages;
    }

    public static byte[] encodeUtf8(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    public static String decodeUtf8(byte[] data) {
        return new String(data, StandardCharsets.UTF_8);
    }

    public static class Tlv {
        private final int type;
        private final byte[] payload;

        Tlv(int type, byte[] payload) {
            this.type = type;
            this.payload = payload;
        }

        public int getType() {
            return type;
        }

        public byte[] getPayload() {
            return payload;
        }
    }
}
