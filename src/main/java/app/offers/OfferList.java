/*
 * Holds served offers as plain data; each Offer carries public, unchecked fields, with the reward
 * as an integer.
 */
package app.offers;

/**
 * The offers served for an offer request.
 */
public class OfferList {

    public static class Offer {
        public String id;
        public String title;
        public String description;
        public String iconUrl;
        public String urlTemplate;
        public String campaignId;
        public String packageName;
        public String category;
        public String content;
        public int reward;
    }
}
