/*
 * Passes a non-empty reply from requestByIds to AdManager.handleItemList, which rebuilds
 * itemsById; empty replies are dropped.
 */
package ads2;

import android.text.TextUtils;

import api.ApiEvent;
import callbacks.ResultCallback;

class ManagerRefreshCallback implements ResultCallback {
    final AdManager manager;

    ManagerRefreshCallback(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(ApiEvent event) {
        if (!TextUtils.isEmpty(event.data)) {
            manager.handleItemList(event.data);
        }
    }
}
