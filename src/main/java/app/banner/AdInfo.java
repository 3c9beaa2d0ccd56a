/*
 * Mutable record of one placement's settings, filled by AdManager.parseConfig; extra starts as an
 * empty string, the other fields at Java defaults.
 */
package app.banner;

public class AdInfo {
    public String placementId;
    public String name;
    public String imageUrl;
    public String action;
    public String type;
    public String extra;
    public String deepLink;
    public long expiry;
    public long capSeconds;
    public int capCount;

    public AdInfo() {
        this.extra = "";
    }
}
