// Stand-in for the unified host of the ad network SDK behind fallback.* (see StandInAd).
package fallback;

import android.app.Activity;
import android.view.ViewGroup;

import listeners.AdCallback;

public class UnifiedAdsHost extends StandInAd {
    private static final UnifiedAdsHost INSTANCE = new UnifiedAdsHost();

    public static UnifiedAdsHost getInstance() {
        return INSTANCE;
    }

    public void setListener(AdCallback listener) {
        listen(listener);
    }

    public void show(Activity activity, ViewGroup container) {
        startLoad();
    }

    public void show(Activity activity, int flags) {
        present(String.valueOf(flags));
    }

    public void release() {
    }
}
