/*
 * Encodes and decodes the message layer carried in data packages; encode and decode mirror each
 * other field for field, in the same order. Decode fills an EncodedPacket, whose json is left null
 * for the caller to set through setJson.
 */
package app.codec;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * Message framing inside a data package: flag byte (type << 1 | compressed-route flag),
 * the sequence number as a base-128 varint for requests and responses, the route for
 * requests, notifies and pushes (2-byte code when compressed, else 1-byte length and
 * UTF-8 text), then the body. Types: 0 request, 1 notify, 2 response, 3 push.
 */
public final class PacketCodec {

    public static byte[] encode(int seq, int msgType, int compressRouteFlag, String route, byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // For example, a request (type 0) with a compressed route gives flag 0x01, and a response
        // (type 2) without one gives 0x04.
        out.write((msgType << 1) | (compressRouteFlag != 0 ? 1 : 0));
        if (msgType == 0 || msgType == 2) {
            int id = seq;
            // The do-while writes one byte even for 0. A seq of 300 gives 0xAC 0x02, and because
            // the shift is unsigned, a negative seq takes five bytes.
            do {
                int b = id & 0x7f;
                id >>>= 7;
                out.write(id != 0 ? b | 0x80 : b);
            } while (id != 0);
        }
        if (msgType != 2) {
            if (compressRouteFlag != 0) {
                // The route must be the decimal text of the code, or parseInt throws. Only the low
                // 16 bits are written, so "513" becomes 0x02 0x01.
                int code = Integer.parseInt(route);
                out.write(code >>> 8);
                out.write(code);
            } else {
                // A null route is written as length 0, which decode reads back as an empty string.
                byte[] text = route == null ? new byte[0] : route.getBytes(StandardCharsets.UTF_8);
                // The length byte counts UTF-8 bytes, not chars.
                out.write(text.length);
                out.write(text, 0, text.length);
            }
        }
        if (body != null) {
            out.write(body, 0, body.length);
        }
        return out.toByteArray();
    }

    public static EncodedPacket decode(byte[] data) throws Exception {
        EncodedPacket packet = new EncodedPacket();
        int pos = 0;
        int flag = data[pos++] & 0xff;
        packet.compressRouteFlag = flag & 1;
        // The type keeps the three bits above the route flag; higher flag bits are ignored, and an
        // empty array throws on the read above.
        packet.type = (flag >> 1) & 0x7;
        if (packet.type == 0 || packet.type == 2) {
            int id = 0;
            int shift = 0;
            int b;
            do {
                b = data[pos++] & 0xff;
                // Groups are ORed in low first, mirroring encode: 0xAC then 0x02 gives 44 | 2<<7 =
                // 300.
                id |= (b & 0x7f) << shift;
                shift += 7;
            } while ((b & 0x80) != 0);
            packet.sequence = id;
        }
        if (packet.type != 2) {
            if (packet.compressRouteFlag != 0) {
                packet.route = String.valueOf(((data[pos] & 0xff) << 8) | (data[pos + 1] & 0xff));
                pos += 2;
            } else {
                int length = data[pos++] & 0xff;
                packet.route = new String(data, pos, length, StandardCharsets.UTF_8);
                pos += length;
            }
        }
        // Whatever follows the header is the payload, an empty array when nothing does; truncated
        // headers throw from the reads above instead.
        packet.payload = Arrays.copyOfRange(data, pos, data.length);
        return packet;
    }

    public static class EncodedPacket {
        private int sequence;
        private int type;
        private int compressRouteFlag;
        private String route;
        private byte[] payload;
        private JSONObject json;

        public int getSequence() {
            return sequence;
        }

        public int getType() {
            return type;
        }

        public int getCompressRouteFlag() {
            return compressRouteFlag;
        }

        public String getRoute() {
            return route;
        }

        public void setRoute(String route) {
            this.route = route;
        }

        public byte[] getPayload() {
            return payload;
        }

        public JSONObject getJson() {
            return json;
        }

        public void setJson(JSONObject json) {
            this.json = json;
        }
    }
}
