package wire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

public class WireHelperTest {

    @Test
    public void varintsRoundTrip() {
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

    @Test
    public void schemaCodecStopsAtTheHiddenSchemaKeys() throws Exception {
        JSONObject schemas = new JSONObject("{\"chat.send\":{\"msg\":{}}}");
        KeyStore keyStore = new KeyStore();
        keyStore.configure(schemas, schemas);
        try {
            keyStore.encrypt("chat.send", "{\"msg\":\"hi\"}");
            fail("field definition keys are hidden");
        } catch (JSONException expected) {
        }
        try {
            keyStore.decrypt("chat.send", new byte[]{10, 0});
            fail("no field found without the hidden keys");
        } catch (Exception expected) {
            assertTrue(expected.getMessage().startsWith("unknown field"));
        }
        try {
            keyStore.encrypt("chat.other", "{}");
            fail("no schema");
        } catch (Exception expected) {
        }
    }
}
