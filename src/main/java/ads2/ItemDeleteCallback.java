/*
 * Handles the reply to an item delete request. Non-empty data is parsed as a DeleteResponse, and a
 * nonzero errorCode logs its message. On success a fixed entry is written through AppLogger, while
 * empty replies are ignored.
 */
package ads2;

import android.text.TextUtils;
import android.util.Log;

import api.ApiEvent;
import callbacks.ResultCallback;
import app.codec2.XorDecoder;
import com.britelix.inmobi.common.log.AppLogger;
import com.britelix.inmobi.sdk.ads.JsonHelper;
import responses.DeleteResponse;

class ItemDeleteCallback implements ResultCallback {
    final AdSyncManager owner;

    ItemDeleteCallback(AdSyncManager owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(ApiEvent event) {
        if (!TextUtils.isEmpty(event.data)) {
            DeleteResponse response = JsonHelper.getInstance()
                    .fromJson(event.data, DeleteResponse.class);
            if (response.errorCode != 0L) {
                String tag = XorDecoder.decodeString(new byte[]{}, "");
                Log.e(tag, response.errorMessage);
            } else {
                AppLogger.log(XorDecoder.decodeString(new byte[]{}, ""), 1, true);
            }
        }
    }
}
