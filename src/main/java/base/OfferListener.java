package base;

/** Load results of an offer unit. */
public interface OfferListener {
    void onOfferLoaded(BaseAd ad);

    void onOfferError(int code, String message);
}
