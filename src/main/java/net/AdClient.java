/*
 * Sends each request with OkHttp's asynchronous call, so the network work runs on OkHttp's
 * threads. The answer is then marshalled onto the main looper, where listeners of EventDispatcher
 * and the caller's callback run in that order. A failure at any step is only logged, and the
 * callback is then never called.
 */
package net;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.britelix.inmobi.common.log.AppContextHolder;
import com.britelix.inmobi.common.log.PrefsHelper;
import com.britelix.inmobi.common.log.ReportKeys;
import com.britelix.inmobi.sdk.ads.JsonHelper;

import java.io.IOException;

import api.ApiEvent;
import callbacks.ResultCallback;
import events.EventDispatcher;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The item API client: POSTs a request as JSON to the backend (the URL prefix kept in
 * preferences + the API path) and hands the body back on the main thread. Each answer is
 * also event 8 on EventDispatcher (the server clock reads it).
 */
public class AdClient {
    public static final int EVENT_RESPONSE = 8;
    private static final String TAG = "AdClient";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final AdClient instance = new AdClient();

    private final OkHttpClient httpClient = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static AdClient getInstance() {
        return instance;
    }

    public void showAd(String apiPath, Object request, final ResultCallback callback) {
        // With the default prefix the URL is the API path alone, which has no scheme, so building
        // the request fails below.
        String baseUrl = PrefsHelper.getString(AppContextHolder.getAppContext(), ReportKeys.keyUrlPrefix, "");
        final Request httpRequest;
        // Request.Builder.url rejects anything that is not an http or https URL with
        // IllegalArgumentException, so a missing prefix ends the call here without a request.
        try {
            httpRequest = new Request.Builder()
                    .url(baseUrl + apiPath)
                    .post(RequestBody.create(JsonHelper.getInstance().toJson(request), JSON))
                    .build();
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "no item API url: " + baseUrl + apiPath);
            return;
        }
        httpClient.newCall(httpRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "request failed: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body;
                try {
                    // A non-2xx status returns before the body is read; the finally block still
                    // closes the response.
                    if (!response.isSuccessful()) {
                        Log.e(TAG, "server error " + response.code());
                        return;
                    }
                    body = response.body().string();
                } finally {
                    // Closing releases the connection on every path, including the early return
                    // above.
                    response.close();
                }
                // Runs after the try block, so it is reached only when the body was read in full.
                deliver(new ApiEvent(body), callback);
            }
        });
    }

    private void deliver(final ApiEvent event, final ResultCallback callback) {
        // Posting to the main looper means that dispatch and the callback run on the main thread,
        // never on OkHttp's thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Dispatch comes first, so global listeners, such as the server clock, see an
                    // answer before the requester does.
                    EventDispatcher.getInstance().dispatch(EVENT_RESPONSE, event);
                    if (callback != null) {
                        callback.onResult(event);
                    }
                } catch (RuntimeException e) {
                    Log.e(TAG, "bad answer: " + e);
                }
            }
        });
    }
}
