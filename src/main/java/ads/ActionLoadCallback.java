/*
 * Both outcomes count toward the handler's batch progress through onItemFinished, so a failed unit
 * moves the batch along just as a loaded one does.
 */
package ads;

import base.BannerListener;
import model.PriceItem;

/** Load callback of the units of {@link AdActionHandler}: keeps the three best loaded ones. */
class ActionLoadCallback implements BannerListener<PriceItem> {
    final AdActionHandler owner;

    ActionLoadCallback(AdActionHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onLoaded(PriceItem item) {
        // Adding, sorting by price from highest down and trimming to maxReady keeps the best
        // three: with 5, 3 and 2 held and a 4 arriving, the list becomes 5, 4, 3 and the 2 is
        // dropped.
        owner.readyItems.add(item);
        owner.sortItems(owner.readyItems);
        if (owner.readyItems.size() > owner.maxReady) {
            owner.readyItems = new java.util.ArrayList<>(owner.readyItems.subList(0, owner.maxReady));
        }
        owner.onItemFinished();
    }

    @Override
    public void onLoadFailed(PriceItem item, int code, String message) {
        owner.onItemFinished();
    }
}
