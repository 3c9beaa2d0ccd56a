/*
 * Routes the reply to a sendWithValue call into AdManager.sendEvent under the stored value,
 * labelled from itemsById. A value with no item gets the fallback label.
 */
package ads2;

import android.text.TextUtils;

import api.ApiEvent;
import callbacks.ResultCallback;

class ManagerPositionRetryCallback implements ResultCallback {
    final AdManager manager;
    final int position;

    ManagerPositionRetryCallback(AdManager manager, int position) {
        this.manager = manager;
        this.position = position;
    }

    @Override
    public void onResult(ApiEvent event) {
        if (!TextUtils.isEmpty(event.data)) {
            manager.sendEvent(position, event.data, manager.stateLabel(manager.itemsById.get(position)));
        }
    }
}
