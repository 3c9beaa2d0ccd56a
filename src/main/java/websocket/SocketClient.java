package websocket;

import java.nio.ByteBuffer;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * WebSocket connection (OkHttp) whose events subclasses handle. Callbacks arrive on
 * OkHttp's reader thread; binary frames are handed on as array-backed buffers.
 */
public class SocketClient {
    private static final OkHttpClient HTTP = new OkHttpClient();

    private final String url;
    private volatile WebSocket webSocket;

    public SocketClient(String url) {
        this.url = url;
    }

    /** Connects; a URL that is no http(s) or ws(s) URL is reported through {@link #onFailure}. */
    public synchronized void connect() {
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            onFailure(-1, String.valueOf(e.getMessage()));
            return;
        }
        webSocket = HTTP.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket ws, Response response) {
                synchronized (SocketClient.this) { // connect() has stored the socket by now
                    if (webSocket != ws) {
                        return; // disconnected or replaced before it opened
                    }
                }
                SocketClient.this.onOpen();
            }

            @Override
            public void onMessage(WebSocket ws, String text) {
                onTextMessage(text);
            }

            @Override
            public void onMessage(WebSocket ws, ByteString bytes) {
                onBinaryMessage(ByteBuffer.wrap(bytes.toByteArray()));
            }

            @Override
            public void onClosing(WebSocket ws, int code, String reason) {
                ws.close(code, null);
                if (release(ws)) {
                    SocketClient.this.onFailure(code, reason);
                }
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) {
                if (release(ws)) {
                    SocketClient.this.onFailure(response != null ? response.code() : -1, String.valueOf(t.getMessage()));
                }
            }
        });
    }

    /** Clears a socket that is still the current one; a stale socket's close or failure is not handed on. */
    private synchronized boolean release(WebSocket ws) {
        if (webSocket != ws) {
            return false;
        }
        webSocket = null;
        return true;
    }

    /** Whether a connection was started and has not closed. */
    public boolean isConnecting() {
        return webSocket != null;
    }

    public void disconnect() {
        WebSocket ws = webSocket;
        webSocket = null;
        if (ws != null) {
            ws.close(1000, null);
        }
    }

    public void sendPacket(byte[] data) {
        WebSocket ws = webSocket;
        if (ws == null) {
            throw new IllegalStateException("not connected");
        }
        ws.send(ByteString.of(data));
    }

    public void onOpen() {
    }

    public void onTextMessage(String text) {
    }

    public void onBinaryMessage(ByteBuffer buffer) {
    }

    public void onFailure(int code, String reason) {
    }
}
