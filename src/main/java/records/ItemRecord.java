package records;

import com.google.gson.JsonElement;

/**
 * Entry with an integer id, a name, and a value kept as raw Gson JSON.
 */
public class ItemRecord {
    public static class ItemEntry {
        public int id;
        public String name;
        public JsonElement value;
    }
}
