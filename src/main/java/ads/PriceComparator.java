/*
 * Orders queued items by price, highest first: left 3.0 and right 2.0 give a delta of -1.0 and a
 * result of -1, so left sorts ahead; equal prices give 0.
 */
package ads;

import java.util.Comparator;

import model.QueuedItem;

class PriceComparator implements Comparator<QueuedItem> {
    final AdLoadQueue owner;
    PriceComparator(AdLoadQueue queue) { owner = queue; }

    @Override
    public int compare(QueuedItem left, QueuedItem right) {
        double delta = right.getPrice() - left.getPrice();
        return delta < 0.0 ? -1 : delta > 0.0 ? 1 : 0;
    }
}
