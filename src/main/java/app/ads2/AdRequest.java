/*
 * Value holder for an ad request: placement and ad ids, plus an optional unit id, ad string and
 * priority, read back through getters only, since the class has no setters.
 */
package app.ads2;

public class AdRequest {
    private String adId;
    private String adString;
    private String adUnitId;
    private String placementId;
    private Integer priority;

    public AdRequest(String placementId, String adId) {
        // The short form leaves unit id, ad string and priority null, so getPriority can return
        // null and a caller unboxing it must check first.
        this(placementId, adId, null, null, null);
    }

    public AdRequest(String placementId, String adId, String adUnitId, String adString, Integer priority) {
        this.placementId = placementId;
        this.adId = adId;
        this.adUnitId = adUnitId;
        this.adString = adString;
        this.priority = priority;
    }

    public String getAdId() {
        return this.adId;
    }

    public Integer getPriority() {
        return this.priority;
    }

    public String getAdString() {
        return this.adString;
    }

    public String getAdUnitId() {
        return this.adUnitId;
    }

    public String getPlacementId() {
        return this.placementId;
    }
}
