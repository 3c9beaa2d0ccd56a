package wire;

import org.json.JSONObject;

/**
 * Message schemas the gateway sent in its handshake: the client's for encoding requests,
 * the server's for decoding replies and pushes.
 */
public class MessageSchemas {
    private JSONObject clientSchemas;
    private JSONObject serverSchemas;

    public void configure(JSONObject clientSchemas, JSONObject serverSchemas) {
        this.clientSchemas = clientSchemas;
        this.serverSchemas = serverSchemas;
    }

    public byte[] encode(String route, String json) throws Exception {
        return new JsonWireEncoder(clientSchemas).encode(route, json);
    }

    public String decode(String route, byte[] payload) throws Exception {
        return new JsonWireDecoder(serverSchemas).decode(route, payload);
    }
}
