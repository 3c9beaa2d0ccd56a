/*
 * Sort order for offers, used by OfferPrefetcher.sortOffers on both the pending and ready lists.
 */
package ads;

import java.util.Comparator;

import base.BaseAd;

class OfferComparator implements Comparator<BaseAd> {
    OfferComparator(final OfferPrefetcher owner) {
        this.owner = owner;
    }

    final OfferPrefetcher owner;

    // Orders offers by reward, highest first.
    @Override
    public int compare(final BaseAd a, final BaseAd b) {

        double diff = b.getReward() - a.getReward();
        int ret = 0;
        // Using the sign instead of casting the gap to int keeps small gaps: rewards 0.4 and 0.3
        // give 1, where a cast would give 0.
        if (diff < 0.0) ret = -1;
        else if (diff > 0.0) ret = 1;

        return ret;

    }
}
