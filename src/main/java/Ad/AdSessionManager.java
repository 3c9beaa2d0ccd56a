package Ad;

import android.app.Activity;

import com.britelix.inmobi.sdk.ads.AppState;

/** The game's ad session: the Activity AppState keeps, the session's placement and whether it started. */
public class AdSessionManager {
    private static final AdSessionManager instance = new AdSessionManager();
    public boolean enabled;
    private String placementId;

    public static AdSessionManager getInstance() {
        return instance;
    }

    public Activity getActivity() {
        return AppState.getActivity();
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }
}
