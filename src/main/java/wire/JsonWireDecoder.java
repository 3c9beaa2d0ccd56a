/*
 * Walks wire bytes with one shared cursor and rebuilds them as a JSON object, naming each field by
 * matching its field number against the schema entry for the type. decode resets the buffer and
 * cursor, and decodeMessage reads keys until an end offset. findField maps numbers to names, and
 * decodeValue reads one value by the field's schema type, recursing into decodeMessage for nested
 * messages. Because the cursor is instance state, an instance decodes one payload at a time;
 * MessageSchemas builds a fresh one for every call.
 */
package wire;

import com.britelix.inmobi.sdk.unifiedid.MessageOption;
import com.britelix.inmobi.sdk.unifiedid.WireType;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import app.codec2.XorDecoder;

/**
 * Decodes protobuf wire bytes into JSON with the same schema layout JsonWireEncoder reads:
 * the field-definition keys (option, type, field number, nested messages) and the type
 * prefix are the encoder's hidden strings.
 */
class JsonWireDecoder {
    private static final String OPTION_KEY = XorDecoder.decodeString(new byte[]{}, "");
    private static final String TYPE_KEY = XorDecoder.decodeString(new byte[]{}, "");
    private static final String TAG_KEY = XorDecoder.decodeString(new byte[]{}, "");
    private static final String MESSAGES_KEY = XorDecoder.decodeString(new byte[]{}, "");
    private static final String TYPE_PREFIX = XorDecoder.decodeString(new byte[]{}, "");

    /**
     * Maps a type name to its message schema; when it is null, every decode throws.
     */
    private final JSONObject schema;
    private byte[] buf;
    /**
     * Advanced by every read helper; nested messages continue from the same position, so after one
     * returns, the cursor sits at its end.
     */
    private int pos;

    JsonWireDecoder(JSONObject schema) {
        this.schema = schema;
    }

    String decode(String type, byte[] data) throws Exception {
        // isNull is also true for a missing key, so an unknown type throws here with a readable
        // message.
        if (schema == null || schema.isNull(type)) {
            throw new Exception("no schema for " + type);
        }
        buf = data;
        pos = 0;
        return decodeMessage(schema.getJSONObject(type), data.length).toString();
    }

    private JSONObject decodeMessage(JSONObject msgSchema, int end) throws Exception {
        JSONObject result = new JSONObject();
        while (pos < end) {
            // The key is the field number shifted left by three over the wire type; the shift
            // drops the wire type, and the schema alone decides how to read. For example, key 0x12
            // (18) gives field 2.
            int fieldNumber = (int) (readVarint() >>> 3);
            String fieldName = findField(msgSchema, fieldNumber);
            JSONObject fieldDef = msgSchema.getJSONObject(fieldName);
            String fieldType = fieldDef.getString(TYPE_KEY);
            // Single value: a repeated key overwrites the earlier value through put.
            if (MessageOption.of(fieldDef.getString(OPTION_KEY)) != MessageOption.ia) {
                result.put(fieldName, decodeValue(fieldType, msgSchema));
                continue;
            }
            WireType wireType = WireType.of(TYPE_PREFIX + fieldType);
            // For these two types each occurrence carries one value; append creates the array on
            // the first one.
            if (wireType == WireType.qa || wireType == WireType.ra) {
                result.append(fieldName, decodeValue(fieldType, msgSchema));
            } else {
                // Other types carry a varint count and then that many values, for example count 3
                // means three decodeValue calls. An existing array is extended, so several
                // occurrences add up.
                JSONArray values = result.has(fieldName) ? result.getJSONArray(fieldName) : new JSONArray();
                for (long n = readVarint(); n > 0; n--) {
                    values.put(decodeValue(fieldType, msgSchema));
                }
                result.put(fieldName, values);
            }
        }
        return result;
    }

    /**
     * Entries that are not objects or have no option are skipped; the first match in key order
     * wins. An unmatched number throws, so unknown fields stop the decode instead of being
     * skipped.
     */
    private String findField(JSONObject msgSchema, int fieldNumber) throws Exception {
        Iterator<String> keys = msgSchema.keys();
        while (keys.hasNext()) {
            String name = keys.next();
            JSONObject fieldDef = msgSchema.optJSONObject(name);
            if (fieldDef != null && !fieldDef.isNull(OPTION_KEY) && fieldDef.optInt(TAG_KEY, -1) == fieldNumber) {
                return name;
            }
        }
        throw new Exception("unknown field " + fieldNumber);
    }

    private Object decodeValue(String fieldType, JSONObject parentSchema) throws Exception {
        switch (WireType.of(TYPE_PREFIX + fieldType)) {
            case ga:
                // The cast keeps the low 32 bits of the varint.
                return (int) readVarint();
            case ja:
            case ia: {
                long n = readVarint();
                // Zigzag decoding: n=3 gives 1 ^ -1 = -2, and n=4 gives 2 ^ 0 = 2.
                return (int) ((n >>> 1) ^ -(n & 1));
            }
            case qa: {
                // The length counts bytes, not characters; pos moves past those bytes.
                int length = (int) readVarint();
                String text = new String(buf, pos, length, Encodings.CHARSET);
                pos += length;
                return text;
            }
            case pa:
                // Eight bytes for pa; sa below reads four.
                return Double.longBitsToDouble(readLittleEndian(8));
            case sa:
                return Float.intBitsToFloat((int) readLittleEndian(4));
            default: {
                // Any other type is a nested message of length bytes. Its schema is looked up only
                // in the parent's messages object, and decoding stops at pos + length.
                int length = (int) readVarint();
                JSONObject nested = parentSchema.optJSONObject(MESSAGES_KEY);
                if (nested == null || nested.isNull(fieldType)) {
                    throw new Exception("no schema for " + fieldType);
                }
                return decodeMessage(nested.getJSONObject(fieldType), pos + length);
            }
        }
    }

    /**
     * Seven bits per byte, low group first, and a set high bit means more bytes follow: 0xAC 0x02
     * gives 44 + (2 << 7) = 300. Reading past the end throws ArrayIndexOutOfBoundsException.
     */
    private long readVarint() {
        long value = 0;
        int shift = 0;
        int b;
        do {
            b = buf[pos++] & 0xff;
            value |= (long) (b & 0x7f) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        return value;
    }

    /**
     * Least significant byte first: 01 00 00 00 gives 1.
     */
    private long readLittleEndian(int bytes) {
        long value = 0;
        for (int i = 0; i < bytes; i++) {
            value |= (long) (buf[pos++] & 0xff) << (8 * i);
        }
        return value;
    }
}
