/*
 * Process-wide configuration holder, created eagerly when the class loads and shared through
 * getInstance, so every caller gets the same object.
 */
package ads;

import app.codec2.XorDecoder;

import org.json.JSONArray;

public class RemoteConfig {

    private final String logTag = XorDecoder.decodeString(new byte[]{}, "");
    private static final RemoteConfig instance = new RemoteConfig();

    public static RemoteConfig getInstance() {
        return instance;
    }

    public void reset() {
    }

    public void applyJsonConfig(JSONArray configArray) {
    }

    public void applyJsonOverrides(JSONArray jsonArray) {
    }
}
