// Stand-in for the native host of the ad network SDK behind fallback.* (see StandInAd).
package fallback;

import android.app.Activity;

import listeners.AdCallback;

public class ActivityTracker extends StandInAd {
    private static final ActivityTracker INSTANCE = new ActivityTracker();

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    public void setListener(AdCallback listener) {
        listen(listener);
    }

    public void track(Activity activity) {
        startLoad();
    }

    public boolean isReady(String placement) {
        return ready();
    }

    public void show(Activity activity, String placement) {
        present(placement);
    }
}
