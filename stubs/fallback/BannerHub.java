// Stand-in for the banner host of the ad network SDK behind fallback.* (see StandInAd).
package fallback;

import android.app.Activity;
import android.view.ViewGroup;

import listeners.AdCallback;

public class BannerHub extends StandInAd {
    private static final BannerHub INSTANCE = new BannerHub();

    public static BannerHub getInstance() {
        return INSTANCE;
    }

    public BannerHub setListener(AdCallback listener) {
        listen(listener);
        return this;
    }

    public void attach(Activity activity, ViewGroup container) {
        startLoad();
    }

    public void show(Activity activity, int count) {
        present(String.valueOf(count));
    }

    public void pause() {
    }
}
