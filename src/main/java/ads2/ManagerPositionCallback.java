package ads2;

import android.text.TextUtils;

import api.ApiEvent;
import callbacks.ResultCallback;
import responses.ConfigResponse;

class ManagerPositionCallback implements ResultCallback {
    final AdManager manager;
    final int position;

    ManagerPositionCallback(AdManager manager, int position) {
        this.manager = manager;
        this.position = position;
    }

    @Override
    public void onResult(ApiEvent event) {
        if (!TextUtils.isEmpty(event.data)) {
            AdManager m = manager;
            m.sendEvent(position, event.data, m.stateLabel((ConfigResponse.ConfigItem) m.itemsById.get(Integer.valueOf(position))));
        }
    }
}
