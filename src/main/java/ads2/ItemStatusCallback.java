/*
 * Parses a non-empty status reply and logs its error message when errorCode is nonzero; a
 * successful reply has no further effect here.
 */
package ads2;

import android.text.TextUtils;
import android.util.Log;

import api.ApiEvent;
import callbacks.ResultCallback;
import app.codec2.XorDecoder;
import com.britelix.inmobi.sdk.ads.JsonHelper;
import responses.StatusResponse;

class ItemStatusCallback implements ResultCallback {
    final AdSyncManager owner;

    ItemStatusCallback(AdSyncManager owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(ApiEvent event) {
        if (!TextUtils.isEmpty(event.data)) {
            StatusResponse response = JsonHelper.getInstance()
                    .fromJson(event.data, StatusResponse.class);
            if (response.errorCode != 0L) {
                String tag = XorDecoder.decodeString(new byte[]{}, "");
                Log.e(tag, response.errorMessage);
            }
        }
    }
}
