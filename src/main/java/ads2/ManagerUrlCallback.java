/*
 * Passes a non-empty reply from requestConfig to AdManager.handleItemArray, which turns it into
 * status records for the router; empty replies are dropped.
 */
package ads2;

import android.text.TextUtils;

import api.ApiEvent;
import callbacks.ResultCallback;

class ManagerUrlCallback implements ResultCallback {
    final AdManager manager;

    ManagerUrlCallback(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(ApiEvent event) {
        if (!TextUtils.isEmpty(event.data)) {
            manager.handleItemArray(event.data);
        }
    }
}
