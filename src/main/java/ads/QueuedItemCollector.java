/*
 * Load listener for AdLoadQueue items: each loaded item joins the queue's readyItems, which is
 * sorted with the queue's own sortItems and then trimmed.
 */
package ads;

import java.util.ArrayList;

import app.codec2.XorDecoder;
import model.ItemListener;
import model.QueuedItem;

class QueuedItemCollector implements ItemListener {
    final AdLoadQueue owner;
    QueuedItemCollector(AdLoadQueue q) { owner = q; }

    @Override
    public void onItemLoaded(QueuedItem item) {
        XorDecoder.decodeString(new byte[] {}, "");
        String message = XorDecoder.decodeString(new byte[] {}, "") + item.getName() + XorDecoder.decodeString(new byte[] {}, "") + item.getPrice();
        owner.readyItems.add(item);
        owner.sortItems(owner.readyItems);

        // When the list grows past MAX_READY, only the first MAX_READY items after sorting are
        // kept, copied into a new list.
        if (owner.readyItems.size() > owner.MAX_READY)
        {
            owner.readyItems = new ArrayList<>(owner.readyItems.subList(0, owner.MAX_READY));
        }

        // Success and failure both end in onLoadFinished, so the queue counts a failed item as
        // finished too.
        owner.onLoadFinished();
    }

    @Override
    public void onItemFailed(int statusCode, String message)
    {
        XorDecoder.decodeString(new byte[] {}, "");
        String detail = XorDecoder.decodeString(new byte[] {}, "") + statusCode + XorDecoder.decodeString(new byte[] {}, "") + message;
        owner.onLoadFinished();
    }
}
