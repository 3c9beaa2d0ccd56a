package ad.waterfall;

import ads.core2.AdBid2;

import java.util.Comparator;

class PriceComparator  implements Comparator<AdBid2>{
    final AdMediator owner;

    PriceComparator(AdMediator owner) {
        this.owner = owner;
    }

    @Override
    public int compare(AdBid2 o1, AdBid2 o2) {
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
