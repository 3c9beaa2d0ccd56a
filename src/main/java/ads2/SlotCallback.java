/*
 * Forwards every reply, empty data included, to OfferRequestManager.deliverOffers along with the
 * key and slot captured when the request was made.
 */
package ads2;

import api.ApiEvent;
import callbacks.ResultCallback;

class SlotCallback implements ResultCallback {
    final OfferRequestManager owner;
    final String key;
    final int slot;

    SlotCallback(OfferRequestManager owner, String key, int slot) {
        this.owner = owner;
        this.key = key;
        this.slot = slot;
    }

    @Override
    public void onResult(ApiEvent event) {
        owner.deliverOffers(key, slot, event.data);
    }
}
