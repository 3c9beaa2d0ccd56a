package listeners;

/** Events of a network that reports by placement (the BaseAd callback and the providers' listener). */
public interface AdCallback {
    void onLoaded(String placement);

    void onShown(String placement);

    void onClosed(String placement);

    void onImpression(String placement);

    void onClick(String placement);

    void onFailed(String placement);
}
