package ads.events;

/**
 * Hears the house banners' events, each as JSON.
 */
public interface AdEventListener {
    void onImpression(String json);

    void onClick(String json);

    void onStore(String json);

    void onRewarded(String json);
}
