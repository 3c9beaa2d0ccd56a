/*
 * Handles the reply to a remove request for one ad key. An error reply is only logged. A
 * successful reply is logged through AppLogger and, when the key is non-empty, removes that key
 * from the owner's pendingRequests and persists the change with savePending.
 */
package ads2;

import android.text.TextUtils;
import android.util.Log;

import api.ApiEvent;
import callbacks.ResultCallback;
import app.codec2.XorDecoder;
import com.britelix.inmobi.common.log.AppLogger;
import com.britelix.inmobi.sdk.ads.JsonHelper;
import responses.RemoveResponse;

class ItemRemoveCallback implements ResultCallback {
    final AdSyncManager owner;
    final String adKey;

    ItemRemoveCallback(AdSyncManager owner, String adKey) {
        this.owner = owner;
        this.adKey = adKey;
    }

    @Override
    public void onResult(ApiEvent event) {
        if (!TextUtils.isEmpty(event.data)) {
            RemoveResponse response = JsonHelper.getInstance()
                    .fromJson(event.data, RemoveResponse.class);
            if (response.errorCode != 0L) {
                String tag = XorDecoder.decodeString(new byte[]{}, "");
                Log.e(tag, response.errorMessage);
            } else {
                AppLogger.log(XorDecoder.decodeString(new byte[]{}, ""), 1, true);
                // An empty key skips the map update and the save; after an error reply the pending
                // entry is kept.
                if (!TextUtils.isEmpty(adKey)) {
                    owner.pendingRequests.remove(adKey);
                    owner.savePending();
                }
            }
        }
    }
}
