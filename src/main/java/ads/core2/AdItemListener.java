package ads.core2;

/** Events of an {@link AdItem} unit. */
public interface AdItemListener {
    void onAdLoaded(AdItem ad);

    void onAdFailed(AdItem ad);

    void onAdClosed(AdItem ad);
}
