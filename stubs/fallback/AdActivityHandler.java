// Stand-in for an activity-based host of the ad network SDK behind fallback.* (see StandInAd).
package fallback;

import android.app.Activity;

import listeners.AdCallback;

public class AdActivityHandler extends StandInAd {
    private static final AdActivityHandler INSTANCE = new AdActivityHandler();

    public static AdActivityHandler getInstance() {
        return INSTANCE;
    }

    public void setListener(AdCallback listener) {
        listen(listener);
    }

    public void handle(Activity activity) {
        startLoad();
    }

    public boolean canHandle(String placement) {
        return ready();
    }

    public void showAd(Activity activity, String placement) {
        present(placement);
    }
}
