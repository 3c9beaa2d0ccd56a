// Stand-in for the rewarded host of the ad network SDK behind fallback.* (see StandInAd).
package fallback;

import listeners.AdCallback;

public class RewardedFallbackProvider extends StandInAd {
    private static final RewardedFallbackProvider INSTANCE = new RewardedFallbackProvider();

    public static RewardedFallbackProvider getInstance() {
        return INSTANCE;
    }

    public void setListener(AdCallback listener) {
        listen(listener);
    }

    public void load() {
        startLoad();
    }

    public boolean isReady() {
        return ready();
    }

    public void show() {
        present("");
    }

    public double getPrice() {
        return price();
    }

    public String getVersion() {
        return "stand-in";
    }
}
