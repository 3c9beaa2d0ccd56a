package ads;

import java.util.Comparator;

import model.PriceItem;

/**
 * Comparator: prefer ads with higher price.
 * Used for sorting ad items by {@link PriceItem#getPrice()}.
 */
class PriceDescendingComparator implements Comparator<PriceItem> {

    final AdDispatcher dispatcher;

    PriceDescendingComparator(AdDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public int compare(PriceItem item1, PriceItem item2) {
        double diff = item2.getPrice() - item1.getPrice();
        return diff < 0 ? -1 : (diff > 0 ? 1 : 0);
    }
}
