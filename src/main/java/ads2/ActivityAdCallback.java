/*
 * Handles the server reply to a purchase request for one placement and activity. Non-empty JSON is
 * parsed into a PurchaseResponse. A nonzero errorCode logs the error message; otherwise, when a
 * result is present, a purchase event is recorded and the purchase flow is launched. The placement
 * id, video flag and activity are captured at construction so the asynchronous reply can still use
 * them.
 */
package ads2;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import api.ApiEvent;
import callbacks.ResultCallback;
import app.codec2.XorDecoder;
import com.britelix.inmobi.common.store.StoreConfig;
import com.britelix.inmobi.common.store.StoreFacade;
import com.britelix.inmobi.sdk.ads.JsonHelper;
import config.ConfigManager;
import responses.PurchaseResponse;

class ActivityAdCallback implements ResultCallback {
    final AdSyncManager owner;
    final String placementId;
    /**
     * Only chooses which of two labels is passed to logPurchaseEvent.
     */
    final boolean isVideo;
    final Activity activity;

    ActivityAdCallback(AdSyncManager owner, String placementId, boolean isVideo, Activity activity) {
        this.owner = owner;
        this.placementId = placementId;
        this.isVideo = isVideo;
        this.activity = activity;
    }

    @Override
    public void onResult(ApiEvent event) {
        if (!TextUtils.isEmpty(event.data)) {
            PurchaseResponse response = JsonHelper.getInstance()
                    .fromJson(event.data, PurchaseResponse.class);
            // A nonzero errorCode wins even if a result is also present, so nothing is logged as a
            // purchase or launched.
            if (response.errorCode != 0L) {
                String tag = XorDecoder.decodeString(new byte[]{}, "");
                Log.e(tag, response.errorMessage);
            } else if (response.result != null) {
                StoreFacade.logPurchaseEvent(StoreConfig.PURCHASE, null, placementId,
                        isVideo ? XorDecoder.decodeString(new byte[]{}, "") : XorDecoder.decodeString(new byte[]{}, ""),
                        response.result.value, null, -1.0, null);
                long eventId = response.result.value;
                // An id of 0 becomes an empty serial rather than "0"; for example, 1234 becomes
                // "1234".
                String serialNumber = eventId != 0L ? String.valueOf(eventId) : "";
                StoreFacade.launchPurchaseFlow(activity, placementId,
                        ConfigManager.getInstance().getConfigValue(), serialNumber);
            }
        }
    }
}
