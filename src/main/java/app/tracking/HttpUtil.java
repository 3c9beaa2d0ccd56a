/*
 * Wraps OkHttp for one-shot asynchronous GETs and blocking GET and form POST calls, building a new
 * client for each call. Failures are printed and, for the blocking calls, reported through
 * EventTracker, so callers see null instead of an exception.
 */
package app.tracking;

import com.britelix.inmobi.common.log.AppContextHolder;
import okhttp3.CacheControl;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import app.codec2.XorDecoder;

import java.io.IOException;

public class HttpUtil {
    /**
     * Errors while building or enqueuing, such as an unparsable URL, are only printed, and the
     * callback is then never invoked.
     */
    public static void getAsync(String url, Callback callback) {
        try {
            OkHttpClient httpClient = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            httpClient.newCall(request).enqueue(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //异步获取
    public static void getAsyncNoCache(String url, Callback callback) {
        try {
            XorDecoder.decodeString(new byte[]{}, "");
            OkHttpClient httpClient = new OkHttpClient();
            MediaType.parse(XorDecoder.decodeString(new byte[]{}, ""));
            // 设置缓存控制
            CacheControl cacheControl = new CacheControl.Builder()
                    .noCache()
                    .build();

            // 创建请求
            Request request = new Request.Builder()
                    .url(url)
                    .cacheControl(cacheControl)
                    .build();

            try {
                // 异步请求，设置回调
                httpClient.newCall(request).enqueue(callback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocks the calling thread until the response arrives; returns the body only for a successful
     * status, otherwise null.
     */
    public static String postForm(String url, String form) {
        try {
            OkHttpClient httpClient = new OkHttpClient();
            RequestBody body = RequestBody.create(MediaType.parse(XorDecoder.decodeString(new byte[]{}, "")), form);

            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();
            // try-with-resources closes the response after its body has been read.
            try (Response response = httpClient.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    EventTracker.logMessage(AppContextHolder.getAppContext(), XorDecoder.decodeString(new byte[]{}, "") + url);
                    // Caught by the catch below, so a failed status is reported twice, then null
                    // is returned.
                    throw new IOException(XorDecoder.decodeString(new byte[]{}, "") + response);
                }
                return response.body().string();
            } catch (Exception e) {
                e.printStackTrace();
                EventTracker.logMessage(AppContextHolder.getAppContext(), XorDecoder.decodeString(new byte[]{}, "") + url + XorDecoder.decodeString(new byte[]{}, "") + e.getMessage());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Blocking GET that returns the body whatever the status code; null only if the request or
     * body read throws.
     */
    public static String getString(String url) {
        String resultText = null;
        try {
            OkHttpClient httpClient = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            try (Response response = httpClient.newCall(request).execute()) {
                resultText = response.body().string();
            } catch (Exception e) {
                e.printStackTrace();
                EventTracker.logMessage(AppContextHolder.getAppContext(), XorDecoder.decodeString(new byte[]{}, "") + url + XorDecoder.decodeString(new byte[]{}, "") + e.getMessage());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return resultText;
    }
}
