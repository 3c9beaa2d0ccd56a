/*
 * Handles the reply to a uid request. On success it saves the uid, marks the connection ready and
 * reconnects. Failed or unreadable replies are reported through EventTracker or swallowed. OkHttp
 * calls these methods on its own worker thread. Every path clears the connection's requestingUid
 * flag, so a new request can be started afterwards.
 */
package com.britelix.inmobi.common.log;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

import org.json.JSONObject;

import app.codec2.XorDecoder;
import app.tracking.EventTracker;

class UidResponseCallback implements Callback {

    final ReportConnection connection;
    /**
     * Kept only so that it can be included in the report sent when the body is null.
     */
    final String url;

    UidResponseCallback(ReportConnection owner, String url) {
        this.connection = owner;
        this.url = url;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The flag is cleared before parsing, so it is reset even when parsing fails.
        connection.requestingUid = false;

        String message;

        try {
            message = response.body().string();

            if (message != null) {
                JSONObject obj = new JSONObject(message);
                long result = obj.getLong(XorDecoder.decodeString(new byte[]{}, ""));
                // The uid is read from a nested object only when the result field is 0. A missing
                // field throws and falls into the outer catch.
                if (result == 0) {
                    long uid = obj.getJSONObject(XorDecoder.decodeString(new byte[]{}, "")).getLong(XorDecoder.decodeString(new byte[]{}, ""));

                    connection.saveUid(uid);
                    connection.uidReady = true;
                    // connect runs here on the OkHttp thread, after uidReady is set, so the
                    // reconnect sees the new uid.
                    connection.connect();

                    XorDecoder.decodeString(new byte[]{}, "");
                    String uidMessage = XorDecoder.decodeString(new byte[]{}, "") + uid;

                } else {
                    // Exceptions from the tracker are caught so that a failed report cannot escape
                    // the callback.
                    try {
                        EventTracker.logMessage(AppContextHolder.getAppContext(), XorDecoder.decodeString(new byte[]{}, "") + result);
                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    }
                }
            } else {
                try {
                    EventTracker.logMessage(AppContextHolder.getAppContext(), XorDecoder.decodeString(new byte[]{}, "") + url);
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            connection.requestingUid = false;
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        connection.requestingUid = false;
    }
}
