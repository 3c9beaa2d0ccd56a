package Ad;

import android.text.TextUtils;

import app.util.AppUtils;
import helpers.NameHelper;
import com.britelix.inmobi.sdk.ads.AppState;
import config.ConfigManager;

class UpdateTask implements Runnable {
    final String placement;

    UpdateTask(String label) {
        super();

        placement = label;
    }

    @Override
    public void run() {
        String value = placement;
        if (TextUtils.isEmpty(value)) {
            value = NameHelper.getDefaultName(AppState.getApplication());
        }

        AppUtils.postMessage(AdSessionManager.getInstance().getActivity(), value, ConfigManager.getInstance().getCountryCode());
    }
}
