package responses;

import com.google.gson.JsonElement;

import java.util.List;

import api.ApiResponse;

/**
 * API response whose result is a list of entries. Each entry pairs an id, a name, a type and raw
 * JSON data with a config item and an extra that holds one string.
 */
public class ListResponse extends ApiResponse<List<ListResponse.ListEntry>> {
    public static class ListEntry {
        public long id;
        public ConfigResponse.ConfigItem item;
        public JsonElement data;
        public String name;
        public int type;
        public ListExtra extra;
    }

    public static class ListExtra {
        public String value;
    }
}
