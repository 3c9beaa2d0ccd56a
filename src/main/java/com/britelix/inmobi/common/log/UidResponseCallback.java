package com.britelix.inmobi.common.log;

import com.britelix.inmobi.common.log.okhttp3.Call;
import com.britelix.inmobi.common.log.okhttp3.Callback;
import com.britelix.inmobi.common.log.okhttp3.Response;

import java.io.IOException;

import org.json.JSONObject;

import codec.StringDecoder;
import app.tracking.EventTracker;

class UidResponseCallback implements Callback {

    final ReportConnection connection;
    final String url;

    UidResponseCallback(ReportConnection owner, String url) {
        this.connection = owner;
        this.url = url;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        connection.requestingUid = false;

        String message;

        try {
            message = response.body().string();

            if (message != null) {
                JSONObject obj = new JSONObject(message);
                long result = obj.getLong(StringDecoder.decode(new byte[]{}, ""));
                if (result == 0) {
                    long uid = obj.getJSONObject(StringDecoder.decode(new byte[]{}, "")).getLong(StringDecoder.decode(new byte[]{}, ""));

                    connection.saveUid(uid);
                    connection.uidReady = true;
                    connection.connect();

                    StringDecoder.decode(new byte[]{}, "");
                    String uidMessage = StringDecoder.decode(new byte[]{}, "") + uid;

                } else {
                    try {
                        EventTracker.logMessage(AppContextHolder.getAppContext(), StringDecoder.decode(new byte[]{}, "") + result);
                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    }
                }
            } else {
                try {
                    EventTracker.logMessage(AppContextHolder.getAppContext(), StringDecoder.decode(new byte[]{}, "") + url);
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
