package push;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Body of the handshake package: the client's type and version, and an empty user part.
 */
final class ClientInfo {

    static JSONObject build() throws JSONException {
        JSONObject sys = new JSONObject();
        sys.put("type", "android-websocket");
        sys.put("version", "1.0");
        JSONObject info = new JSONObject();
        info.put("sys", sys);
        info.put("user", new JSONObject());
        return info;
    }
}
