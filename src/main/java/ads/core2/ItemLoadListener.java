package ads.core2;

/** Show events of a queued full-screen item. */
public interface ItemLoadListener {
    void onAdClicked();

    void onAdClosed();

    void onAdFinished();

    void onAdImpression();

    void onAdSkipped();
}
