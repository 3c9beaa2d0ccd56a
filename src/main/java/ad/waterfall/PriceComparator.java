/*
 * Sorts bid units by price, highest first.
 */
package ad.waterfall;

import ads.core2.FullscreenBidUnit;

import java.util.Comparator;

class PriceComparator  implements Comparator<FullscreenBidUnit>{
    final AdMediator owner;

    PriceComparator(AdMediator owner) {
        this.owner = owner;
    }

    @Override
    public int compare(FullscreenBidUnit o1, FullscreenBidUnit o2) {
        // Example: o1 at 2.0 and o2 at 1.5 give diff -0.5, so the result is -1 and o1 sorts first.
        double diff=o2.getPrice()-o1.getPrice();
        if(diff == 0)
            return 0;
        else if(diff < 0)
            return -1;
        else if(diff > 0)
            return 1;
        else
            return 0;
    }
}
