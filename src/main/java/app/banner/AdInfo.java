package app.banner;

public class AdInfo {
    public String placementId;
    public String name;
    public String url;
    public String action;
    public String type;
    public String extra;
    public String imageUrl;
    public long expiry;
    public long ttl;
    public int priority;

    public AdInfo() {
        this.extra = "";
    }
}
