/*
 * Receives each offer's load outcome on behalf of OfferPrefetcher. A success adds the offer to the
 * owner's ready list, re-sorts that list best first and trims it to maxReady. Both success and
 * error then call onOfferFinished, so the owner can count finished loads and start the next batch.
 */
package ads;

import java.util.ArrayList;

import base.BaseAd;
import base.OfferListener;
import app.codec2.XorDecoder;

class OfferCollector implements OfferListener {
    OfferCollector(final OfferPrefetcher owner) {
        this.owner = owner;
    }

    final OfferPrefetcher owner;

    @Override
    public void onOfferLoaded(final BaseAd ad) {
        XorDecoder.decodeString(new byte[]{}, "");
        String str = XorDecoder.decodeString(new byte[]{}, "") + ad.getId() + XorDecoder.decodeString(new byte[]{}, "") + ad.getReward();

        // Sorting after each add keeps the list best first, so trimming the tail drops the lowest
        // rewards.
        owner.readyOffers.add(ad);
        owner.sortOffers(owner.readyOffers);
        // keep only the three best offers
        if (owner.readyOffers.size() > owner.maxReady)
            owner.readyOffers = new ArrayList<>(owner.readyOffers.subList(0, owner.maxReady));
        // Called on every outcome so the owner's finished count matches the loads it started.
        owner.onOfferFinished();
    }

    @Override
    public void onOfferError(final int code, final String message) {
        XorDecoder.decodeString(new byte[]{}, "");
        String str = XorDecoder.decodeString(new byte[]{}, "") + code + XorDecoder.decodeString(new byte[]{}, "") + message;
        // Errors add nothing but still count as finished; without this call the count could not
        // reach batchStart and no further batch would start.
        owner.onOfferFinished();
    }
}
