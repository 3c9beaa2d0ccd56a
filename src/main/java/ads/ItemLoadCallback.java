/*
 * Receives load results from PriceItems: a success adds the item to AdDispatcher's shared map and
 * ranked list. A failure only builds message text and changes no state.
 */
package ads;

import base.BannerListener;
import model.PriceItem;
import app.codec2.XorDecoder;

/**
 * 广告加载回调。
 *
 * PriceItem 加载成功后记录到 {@link AdDispatcher}，并更新按价格排序的列表。
 */
class ItemLoadCallback implements BannerListener<PriceItem> {

    final AdDispatcher dispatcher;

    ItemLoadCallback(AdDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void onLoaded(PriceItem item) {
        String logMsg = XorDecoder.decodeString(new byte[]{}, "");
        String detail = XorDecoder.decodeString(new byte[]{}, "") + item.getLabel()
                + XorDecoder.decodeString(new byte[]{}, "") + item.getPrice();
        // Keyed by id, so a repeated load of the same item overwrites its entry.
        dispatcher.itemsById.put(item.getId(), item);
        // The first item is appended directly, since a one-item list is already ordered; from the
        // second on, the list is rebuilt from the map and sorted by price.
        if (dispatcher.itemsById.size() > 1) {
            dispatcher.sortByPrice();
        } else {
            dispatcher.sortedItems.add(item);
        }
    }

    @Override
    public void onLoadFailed(PriceItem item, int errorCode, String errorMsg) {
        String logMsg = XorDecoder.decodeString(new byte[]{}, "");
        String detail = XorDecoder.decodeString(new byte[]{}, "") + item.getLabel()
                + XorDecoder.decodeString(new byte[]{}, "") + errorCode
                + XorDecoder.decodeString(new byte[]{}, "") + errorMsg;
    }
}
