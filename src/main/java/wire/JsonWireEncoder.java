package wire;

import com.britelix.inmobi.sdk.unifiedid.MessageOption;
import com.britelix.inmobi.sdk.unifiedid.WireType;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.codec2.XorDecoder;
import app.text.TextUtil;

/**
 * Encodes JSON data into protobuf wire bytes using a JSON schema that
 * gives, per message type, each field's option, type and field number.
 */
public class JsonWireEncoder {

    // ─── Schema storage ─────────────────────────────────────────────────

    /** holds all message type schemas keyed by type name */
    private JSONObject schema;

    public JsonWireEncoder() {
    }

    public JsonWireEncoder(JSONObject schema) {
        this.schema = schema;
    }

    public void setSchema(JSONObject schema) {
        this.schema = schema;
    }

    public JSONObject getSchema() {
        return schema;
    }

    /**
     * Encode a JSON data string according to the schema for the given type.
     *
     * @param type      the message type name
     * @param jsonData  the JSON string to encode
     * @return the proto wire bytes
     * @throws Exception if required fields are missing or schema doesn't define the type
     */
    public byte[] encode(String type, String jsonData) throws Exception {
        if (TextUtil.isBlank(type) || TextUtil.isBlank(jsonData)) {
            throw new Exception(XorDecoder.decodeString(new byte[]{}, "") + jsonData
                    + XorDecoder.decodeString(new byte[]{}, "") + type);
        }

        if (schema.isNull(type)) {
            throw new Exception(XorDecoder.decodeString(new byte[]{}, "") + jsonData
                    + XorDecoder.decodeString(new byte[]{}, "") + type);
        }

        JSONObject msgSchema = schema.getJSONObject(type);
        JSONObject data = new JSONObject(jsonData);

        if (!hasRequiredFields(data, msgSchema)) {
            throw new Exception(XorDecoder.decodeString(new byte[]{}, "") + jsonData
                    + XorDecoder.decodeString(new byte[]{}, "") + type);
        }

        WireWriter writer = new WireWriter();
        if (msgSchema != null) {
            encodeFields(writer, msgSchema, data);
            return writer.toByteArray();
        }
        return null;
    }

    // ─── Field iteration ────────────────────────────────────────────────

    /**
     * Encode every field present in the data, using its definition in the message schema.
     */
    private void encodeFields(WireWriter writer, JSONObject msgSchema, JSONObject data) throws JSONException {
        Iterator<String> keys = data.keys();
        while (keys.hasNext()) {
            String fieldName = keys.next();
            Object value = data.get(fieldName);
            JSONObject fieldDef = msgSchema.getJSONObject(fieldName);

            String required = fieldDef.getString(XorDecoder.decodeString(new byte[]{}, ""));
            String fieldType = fieldDef.getString(XorDecoder.decodeString(new byte[]{}, ""));
            int fieldNumber = fieldDef.getInt(XorDecoder.decodeString(new byte[]{}, ""));
            MessageOption option = MessageOption.of(required);

            switch (option) {
                case ga:
                case ha:
                    writer.writeInt32(makeTag(fieldType, fieldNumber));
                    encodeValue(value, fieldType, writer, msgSchema);
                    break;
                case ia:
                    JSONArray arr = (JSONArray) value;
                    if (arr != null && arr.length() > 0) {
                        encodeRepeated(arr, fieldDef, writer, msgSchema);
                    }
                    break;
            }
        }
    }

    // ─── Tags ───────────────────────────────────────────────────────────

    private int makeTag(String fieldType, int fieldNumber) {
        // wire type in the low three bits, field number above them
        return WireType.of(XorDecoder.decodeString(new byte[]{}, "") + fieldType).getWireType()
                | (fieldNumber << 3);
    }

    // ─── Validation ─────────────────────────────────────────────────────

    /**
     * Check that every required field in the schema has an entry in the JSON data,
     * recursing into nested message definitions.
     */
    private boolean hasRequiredFields(JSONObject data, JSONObject msgSchema) throws Exception {
        if (data == null || msgSchema == null) {
            throw new Exception(XorDecoder.decodeString(new byte[]{}, "") + data
                    + XorDecoder.decodeString(new byte[]{}, "") + msgSchema);
        }
        Iterator<String> keys = msgSchema.keys();
        while (keys.hasNext()) {
            String fieldName = keys.next();
            JSONObject fieldDef = msgSchema.getJSONObject(fieldName);
            if (fieldDef.isNull(XorDecoder.decodeString(new byte[]{}, ""))) {
                continue;
            }

            String required = fieldDef.getString(XorDecoder.decodeString(new byte[]{}, ""));
            String typeName = fieldDef.getString(XorDecoder.decodeString(new byte[]{}, ""));
            JSONObject subSchema = fieldDef.isNull(XorDecoder.decodeString(new byte[]{}, ""))
                    ? new JSONObject()
                    : fieldDef.getJSONObject(XorDecoder.decodeString(new byte[]{}, ""));
            JSONObject fields = fieldDef.isNull(XorDecoder.decodeString(new byte[]{}, ""))
                    ? new JSONObject()
                    : fieldDef.getJSONObject(XorDecoder.decodeString(new byte[]{}, ""));
            MessageOption option = MessageOption.of(required);

            switch (option) {
                case ha:
                    if (data.isNull(fieldName)) {
                        return false;
                    }
                    if (subSchema.isNull(typeName)) {
                        break;
                    }
                    if (!hasRequiredFields(data.getJSONObject(fieldName), subSchema.getJSONObject(typeName))) {
                        return false;
                    }
                    break;
                case ia:
                    if (data.isNull(fieldName) || subSchema.isNull(typeName)) {
                        break;
                    }
                    JSONArray arr = data.getJSONArray(fieldName);
                    for (int i = 0; i < arr.length(); i++) {
                        if (!hasRequiredFields(arr.getJSONObject(i), subSchema.getJSONObject(typeName))) {
                            return false;
                        }
                    }
                    break;
                case ga:
                    if (data.isNull(fieldName) || data.isNull(fieldName) || subSchema.isNull(typeName)) {
                        break;
                    }
                    if (!hasRequiredFields(data.getJSONObject(fieldName), subSchema.getJSONObject(typeName))) {
                        return false;
                    }
                    break;
            }
        }
        return true;
    }

    // ─── Encoding ───────────────────────────────────────────────────────

    /**
     * Encode a repeated field. Types qa and ra get a tag before every element;
     * all other types get one tag, the element count, then the elements.
     */
    private void encodeRepeated(JSONArray jsonArray, JSONObject fieldDef, WireWriter writer, JSONObject parentSchema) throws JSONException {
        String fieldType = fieldDef.getString(XorDecoder.decodeString(new byte[]{}, ""));
        int fieldNumber = fieldDef.getInt(XorDecoder.decodeString(new byte[]{}, ""));

        WireType wireType = WireType.of(XorDecoder.decodeString(new byte[]{}, "") + fieldType);
        if (wireType == WireType.qa || wireType == WireType.ra) {
            for (int i = 0; i < jsonArray.length(); i++) {
                writer.writeInt32(makeTag(fieldType, fieldNumber));
                encodeValue(jsonArray.get(i), fieldType, writer, parentSchema);
            }
        } else {
            writer.writeInt32(makeTag(fieldType, fieldNumber));
            writer.writeInt32(jsonArray.length());
            for (int i = 0; i < jsonArray.length(); i++) {
                encodeValue(jsonArray.get(i), fieldType, writer, parentSchema);
            }
        }
    }

    /**
     * Encode a single JSON value according to its wire type. Any other type is
     * taken as a nested message defined in the parent schema.
     */
    private void encodeValue(Object value, String fieldType, WireWriter writer, JSONObject parentSchema) throws JSONException {
        WireType wireType = WireType.of(XorDecoder.decodeString(new byte[]{}, "") + fieldType);

        switch (wireType) {
            case ga:  // varint
                writer.writeInt32(Integer.parseInt(value.toString()));
                break;
            case ja:  // zigzag varint
            case ia:
                writer.writeSignedVarint32(Integer.parseInt(value.toString()));
                break;
            case qa:  { // length-delimited bytes of the string
                byte[] bytes = value.toString().getBytes(Encodings.CHARSET);
                writer.writeInt32(bytes.length);
                writer.writeByteArray(bytes);
                break;
            }
            case pa:  // 64-bit double
                writer.writeDouble(Double.parseDouble(value.toString()));
                break;
            case sa:  // 32-bit float
                writer.writeFloat(Float.parseFloat(value.toString()));
                break;
            default:
                // nested message: encoded into a temp buffer, then written length-prefixed
                JSONObject nested = parentSchema.isNull(XorDecoder.decodeString(new byte[]{},
                    ""))
                    ? new JSONObject()
                    : parentSchema.getJSONObject(XorDecoder.decodeString(new byte[]{},
                        ""));
                if (nested.isNull(fieldType)) {
                    break;
                }

                WireWriter tmp = new WireWriter();
                encodeFields(tmp, nested.getJSONObject(fieldType), (JSONObject) value);
                byte[] nestedData = tmp.toByteArray();
                writer.writeInt32(nestedData.length);
                writer.writeByteArray(nestedData);
                break;
        }
    }

}
