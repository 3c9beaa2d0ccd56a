/*
 * Runnable that posts a message on the game Activity, along with the country code from
 * ConfigManager.
 */
package Ad;

import android.text.TextUtils;

import app.util.AppUtils;
import helpers.NameHelper;
import com.britelix.inmobi.sdk.ads.AppState;
import config.ConfigManager;

class ShareTask implements Runnable {
    final String title;

    ShareTask(String label) {
        super();

        title = label;
    }

    @Override
    public void run() {
        String value = title;
        // TextUtils.isEmpty counts both a null and an empty title as missing, so either one is
        // replaced by NameHelper's default name.
        if (TextUtils.isEmpty(value)) {
            value = NameHelper.getDefaultName(AppState.getApplication());
        }

        AppUtils.postMessage(AdSessionManager.getInstance().getActivity(), value, ConfigManager.getInstance().getCountryCode());
    }
}
