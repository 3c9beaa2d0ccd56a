package com.britelix.inmobi.common.log;

import android.os.Handler;

import push.PushClient;

/** The report server's socket (a PushClient), reconnected by a periodic keep-alive check. */
class EventReportSocket {
    static final long KEEP_ALIVE_MS = 30_000L;

    private final Handler handler;
    private final PushClient client;
    private final Runnable keepAliveTask = new SocketKeepAliveTask(this);

    EventReportSocket(String url, Handler handler) {
        this.client = new PushClient(url);
        this.handler = handler;
    }

    /** Connects and keeps the connection alive; false when the client could not start one. */
    boolean open() {
        client.connect();
        if (!client.isConnecting()) {
            return false;
        }
        handler.postDelayed(keepAliveTask, KEEP_ALIVE_MS);
        return true;
    }

    void keepAlive() {
        if (!client.isLoggedIn()) {
            client.disconnect();
            client.connect();
        }
        handler.postDelayed(keepAliveTask, KEEP_ALIVE_MS);
    }

    void close() {
        handler.removeCallbacks(keepAliveTask);
        client.disconnect();
    }
}
