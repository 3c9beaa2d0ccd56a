package requests;

/** Posts one pending item of AdSyncManager under its key. */
public class StoreRequest {
    public String key;
    public StoreItem item;

    public static class StoreItem {
        public String placementId;
        public String payload;
        public long time;
    }
}
