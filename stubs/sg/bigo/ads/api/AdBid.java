// Stand-in for the Bigo Ads SDK's bid of a loaded ad (sg.bigo.ads.api.AdBid); keeps the notices sent.
package sg.bigo.ads.api;

import sg.bigo.ads.BigoAdSdk;

public class AdBid {
    private final String slotId;
    private final double price;

    AdBid(String slotId, double price) {
        this.slotId = slotId;
        this.price = price;
    }

    public double getPrice() {
        return price;
    }

    public void notifyWin(Double secPrice, String secBidder) {
        BigoAdSdk.notices.add("win " + slotId + " " + secPrice + " " + secBidder);
    }

    public void notifyLoss(Double firstPrice, String firstBidder, int lossReason) {
        BigoAdSdk.notices.add("loss " + slotId + " " + firstPrice + " " + firstBidder + " " + lossReason);
    }
}
