/*
 * Runs the report connection on its own HandlerThread. start launches the EventBatcher and the
 * thread, then sends message 1 to ConnectHandler. handleConnect checks for a stored uid, connects,
 * and schedules ConnectTask one minute later. Without a uid, connect only requests one over HTTP
 * from the stored URL prefix; with one, it opens the socket from the stored wss URL and asks the
 * batcher to flush.
 */
package com.britelix.inmobi.common.log;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import app.tracking.HttpUtil;
import event.EventType;

/**
 * The report server connection: gets the report uid, keeps the report socket up and owns
 * the EventBatcher that uploads the records.
 */
class ReportConnection implements ReportListener {
    private static final String TAG = "ReportConnection";
    static final long CHECK_INTERVAL_MS = 60_000L;

    boolean requestingUid;
    boolean uidReady;

    private boolean enabled = true;
    private final EventBatcher batcher = new EventBatcher();
    private final ConnectTask connectTask = new ConnectTask(this);
    private HandlerThread thread;
    private Handler handler;
    private EventReportSocket socket;

    @Override
    public void start() {
        batcher.start();
        thread = new HandlerThread(TAG);
        thread.start();
        handler = new ConnectHandler(this, thread.getLooper());
        handler.sendEmptyMessage(1);
    }

    void handleConnect() {
        // -1 from ReportPrefs means no uid has been saved.
        uidReady = ReportPrefs.getUidLong() != -1;
        connect();
        scheduleCheck();
    }

    /** Without a uid, asks the server for one; with it, opens the socket and flushes what waits. */
    void connect() {
        if (!uidReady) {
            requestUid();
            return;
        }
        String wssUrl = PrefsHelper.getString(AppContextHolder.getAppContext(), ReportKeys.keyWssUrl, "");
        // At most one socket; if open fails, socket stays null and the next connect tries again.
        if (socket == null && !TextUtils.isEmpty(wssUrl)) {
            EventReportSocket opening = new EventReportSocket(wssUrl, handler);
            if (opening.open()) {
                socket = opening;
            }
        }
        // Runs even when the socket could not be opened, so the batcher can upload what it holds.
        batcher.scheduleMessage(1);
    }

    void scheduleCheck() {
        // Removing first keeps a single pending check however often this is called.
        handler.removeCallbacks(connectTask);
        handler.postDelayed(connectTask, CHECK_INTERVAL_MS);
    }

    private void requestUid() {
        Context context = AppContextHolder.getAppContext();
        String url = PrefsHelper.getString(context, ReportKeys.keyUrlPrefix, "");
        // requestingUid blocks a second request while one is in flight; reset clears it.
        if (requestingUid || TextUtils.isEmpty(url)) {
            return;
        }
        requestingUid = true;
        HttpUtil.getAsyncNoCache(url, new UidResponseCallback(this, url));
    }

    void saveUid(long uid) {
        Context context = AppContextHolder.getAppContext();
        // Saved both as a string and as a long, under separate keys.
        PrefsHelper.putString(context, ReportKeys.keyUid, String.valueOf(uid));
        PrefsHelper.putLong(context, ReportKeys.keyMm2UidLong, uid);
    }

    @Override
    public void log(String msg, EventType type, boolean remote) {
        // When disabled, records are dropped entirely, not even written to the device log.
        if (!enabled) {
            return;
        }
        if (remote) {
            batcher.enqueue(msg, type);
        } else {
            ReportLog.logDebug(TAG, msg);
        }
    }

    @Override
    public void flush() {
        batcher.scheduleMessage(1);
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void reset() {
        requestingUid = false;
        uidReady = false;
        // With both flags cleared, the connect sequence runs again and requests a fresh uid.
        handler.sendEmptyMessage(1);
    }

    @Override
    public void stop() {
        batcher.stop();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }

    @Override
    public void release() {
        stop();
        if (thread != null) {
            // Quitting the looper makes the handler unusable, so start must run again before
            // reset.
            thread.quit();
        }
    }
}
