package ads2;

import android.text.TextUtils;

import api.ApiEvent;
import callbacks.ResultCallback;

class UrlLoadCallback implements ResultCallback {
    final AdSyncManager owner;

    UrlLoadCallback(AdSyncManager owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(ApiEvent event) {
        if (!TextUtils.isEmpty(event.data)) {
            owner.applyConfig(event.data);
        }
    }
}
