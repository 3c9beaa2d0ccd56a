// Stand-in for the interstitial host of the ad network SDK behind fallback.* (see StandInAd).
package fallback;

import android.app.Activity;

import listeners.AdCallback;

/**
 * A single shared host that forwards loading, readiness, showing, price and token to StandInAd's
 * scripted behaviour.
 */
public class InterstitialFallbackProvider extends StandInAd {
    private static final InterstitialFallbackProvider INSTANCE = new InterstitialFallbackProvider();

    public static InterstitialFallbackProvider getInstance() {
        return INSTANCE;
    }

    public void setListener(AdCallback listener) {
        listen(listener);
    }

    public void prepare(Activity activity) {
        startLoad();
    }

    public boolean isReady(String placement) {
        return ready();
    }

    public boolean isAvailable(String placement) {
        return isReady(placement);
    }

    public void show(Activity activity, String placement) {
        present(placement);
    }

    public void showAd(Activity activity, String placement) {
        show(activity, placement);
    }

    public double getPrice() {
        return price();
    }

    public String getToken() {
        return token();
    }
}
