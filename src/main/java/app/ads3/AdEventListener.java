package app.ads3;

public interface AdEventListener {
    void onAdShown(String placement);
    void onAdClosed(String placement);
}
