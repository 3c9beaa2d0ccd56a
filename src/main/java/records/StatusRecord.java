package records;

import com.google.gson.JsonElement;

/**
 * Status entry with a long id, an item id, a label, a name, a kind, extra text, and data kept as
 * raw Gson JSON.
 */
public class StatusRecord {
    public static class StatusEntry {
        public long id;
        public int itemId;
        public String label;
        public JsonElement data;
        public String name;
        public String kind;
        public String extra;
    }
}
