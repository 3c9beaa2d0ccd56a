package responses;

import com.google.gson.JsonElement;

import java.util.List;

import api.ApiResponse;

/**
 * API response whose result lists config items, each with an id, a name, a state, and a value left
 * as raw Gson JSON.
 */
public class ConfigResponse extends ApiResponse<ConfigResponse.ConfigResult> {
    public static class ConfigResult {
        public List<ConfigItem> items;
    }

    public static class ConfigItem {
        public int id;
        public String name;
        public JsonElement value;
        public int state;
    }
}
