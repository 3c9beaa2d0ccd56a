/*
 * Collects event records in memory and sends them to a server in JSON batches from its own
 * HandlerThread. enqueue adds a record and posts a single coalesced flush message. FlushHandler
 * then calls flush on the worker thread. flush takes the whole queue and passes it to sendBatch.
 * buildPayload gives each unnumbered record the next id from a persisted counter, fetching a
 * starting id from the server when none is saved. When a send fails, records go back to the head
 * of the queue so the next flush retries them in their old order.
 */
package com.britelix.inmobi.common.log;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.codec2.XorDecoder;
import event.EventType;

class EventBatcher {

    private static String TAG = XorDecoder.decodeString(new byte[]{}, "");

    private final List<EventRecord> queue = new LinkedList<>();
    /**
     * Read once when the object is built, so AppContextHolder.setAppContext must already have run.
     */
    private Context context = AppContextHolder.getAppContext();

    private HandlerThread thread;
    private Handler handler;

    /**
     * Must run before enqueue, because scheduleMessage uses handler, which stays null until this
     * point.
     */
    public void start() {
        thread = new HandlerThread(XorDecoder.decodeString(new byte[]{}, ""));
        thread.start();

        handler = new FlushHandler(this, thread.getLooper());
    }

    /**
     * Drops pending flush messages and ends the worker looper. Records still queued stay in
     * memory.
     */
    void stop() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (thread != null) {
            thread.quit();
        }
    }

    /**
     * Removing any pending message with the same what before sending collapses a burst of enqueue
     * calls into a single pending flush.
     */
    void scheduleMessage(int what) {
        handler.removeMessages(what);
        handler.sendEmptyMessage(what);
    }

    void enqueue(String msg, EventType type) {
        // The queue is shared between caller threads and the worker thread, so every access to it
        // locks the queue itself.
        synchronized (queue) {
            queue.add(new EventRecord(msg, type));
        }

        ReportLog.logEvent(TAG, XorDecoder.decodeString(new byte[]{}, ""));
        scheduleMessage(1);
    }

    /**
     * Runs on the worker thread through FlushHandler. With no network, or with an empty uid, it
     * returns and leaves the queue untouched for a later flush.
     */
    final void flush() {
        if (!NetworkUtils.isNetworkAvailable(context) || TextUtils.isEmpty(ReportPrefs.getUidString())) {
            ReportLog.logEvent(TAG, XorDecoder.decodeString(new byte[]{}, ""));
            return;
        }

        final List<EventRecord> logsToSend;
        synchronized (queue) {
            if (queue.size() == 0) {
                return;
            }

            // The queue is copied and cleared under the lock so the network calls below run
            // without holding it. Records enqueued during a send wait for the next flush.
            logsToSend = new LinkedList<>(queue);
            queue.clear();

        }
        sendBatch(logsToSend);
    }

    private void sendBatch(List<EventRecord> batch) {

        // These are the records that had no id before this call, captured before buildPayload
        // numbers them. Only they are requeued on an error of -1.
        List<EventRecord> newLogs = new LinkedList<>();
        for (EventRecord log : batch) {
            if (log.getBatchId() == 0) {
                newLogs.add(log);
            }
        }

        final JSONObject jsonBatch = buildPayload(batch);
        if (jsonBatch == null) {
            ReportLog.logError(TAG, XorDecoder.decodeString(new byte[]{}, ""));
            synchronized (queue) {
                // Inserting at index 0 puts the failed records ahead of anything enqueued since,
                // which keeps send order. Ids already assigned and saved stay on the records, so a
                // retry sends the same ids again.
                queue.addAll(0, batch);
            }
            return;
        }

        final String jsonRequest = jsonBatch.toString();
        ReportLog.logEvent(TAG, XorDecoder.decodeString(new byte[]{}, "") + jsonRequest);

        String url = buildUrl(XorDecoder.decodeString(new byte[]{}, ""));

        // A null result is treated as a failed send, and the whole batch is requeued.
        String content = PrefsHelper.post(url, jsonRequest);


        if (content == null) {
            ReportLog.logEvent(TAG, XorDecoder.decodeString(new byte[]{}, "") + jsonRequest);

            synchronized (queue) {
                queue.addAll(0, batch);
            }
            return;
        }

        try {
            JSONObject jsonResult = new JSONObject(content);
            // getInt throws when the field is missing or not numeric. The catch below then
            // requeues the whole batch.
            int err = jsonResult.getInt(XorDecoder.decodeString(new byte[]{}, ""));
            ReportLog.logEvent(TAG, XorDecoder.decodeString(new byte[]{}, "") + content);

            // Any error other than -1 is only logged, and the batch is not requeued. An error of 0
            // means success, and the batch is discarded.
            if (err != 0) {
                Log.e(TAG, XorDecoder.decodeString(new byte[]{}, "") + content);
            }

            // Reset the saved id and requeue the records that had no id before this batch
            if (err == -1) {
                saveLastBatchId(0);
                for (EventRecord log : newLogs) {
                    // Clearing their ids makes the next buildPayload fetch a fresh starting id and
                    // renumber them. Records that arrived with ids from earlier attempts are not
                    // requeued here.
                    log.setBatchId(0);
                }

                synchronized (queue) {
                    queue.addAll(0, newLogs);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            synchronized (queue) {
                queue.addAll(0, batch);
            }
        }
    }

    /**
     * A stored value of 0, which is also the default, means no id is known yet. It makes
     * buildPayload ask the server for one.
     */
    private long getLastBatchId() {
        return PrefsHelper.getLong(context, XorDecoder.decodeString(new byte[]{}, ""), 0);
    }

    private void saveLastBatchId(long id) {
        PrefsHelper.putLong(context, XorDecoder.decodeString(new byte[]{}, ""), id);
    }

    /**
     * Joins the stored URL prefix, which defaults to an empty string, with the given method path.
     */
    private String buildUrl(String method) {
        return PrefsHelper.getString(context, XorDecoder.decodeString(new byte[]{}, ""), "") + method;
    }

    /**
     * Returns null when no starting id can be obtained or a JSON error occurs. sendBatch then
     * requeues the batch.
     */
    private JSONObject buildPayload(List<EventRecord> batch) {
        String uid = ReportPrefs.getUidString();

        // The network type at send time goes in the request header. Each record also carries the
        // type captured when it was created.
        int type = PrefsHelper.getNetType();

        int error = -1;
        JSONArray arrLogs = new JSONArray();
        JSONObject jsonRequest = new JSONObject();

        try {
            long lastId = getLastBatchId();
            // Without a saved id, it posts the uid to the server and starts numbering from the id
            // in the reply. A null reply or a nonzero error aborts the whole batch.
            if (lastId == 0) {
                JSONObject idRequest = new JSONObject();
                idRequest.put(XorDecoder.decodeString(new byte[]{}, ""), uid);

                ReportLog.logEvent(TAG, XorDecoder.decodeString(new byte[]{}, ""));

                String url = buildUrl(XorDecoder.decodeString(new byte[]{}, ""));
                String content = PrefsHelper.post(url, idRequest.toString());

                if (content == null) {
                    ReportLog.logError(TAG, XorDecoder.decodeString(new byte[]{}, ""));
                    return null;
                }

                JSONObject jsonResult = new JSONObject(content);
                error = jsonResult.optInt(XorDecoder.decodeString(new byte[]{}, ""));
                if (error != 0) {
                    ReportLog.logError(TAG, XorDecoder.decodeString(new byte[]{}, "") + error);
                    return null;
                }
                lastId = jsonResult.optLong(XorDecoder.decodeString(new byte[]{}, ""));
            }

            // The header value is the first id this batch would assign. For example, with a saved
            // id of 41 and three unnumbered records, the header is 42, the records get 42, 43 and
            // 44, and 44 is saved.
            jsonRequest.put(XorDecoder.decodeString(new byte[]{}, ""), lastId + 1);
            ReportLog.logEvent(TAG, XorDecoder.decodeString(new byte[]{}, "") + (lastId + 1) +
                    XorDecoder.decodeString(new byte[]{}, "") + batch.size());

            for (EventRecord log : batch) {
                // Records requeued from an earlier failed send keep their ids and do not advance
                // the counter.
                if (log.getBatchId() == 0) {
                    ++lastId;
                    log.setBatchId(lastId);
                }

                JSONObject jsonLog = new JSONObject();
                jsonLog.put(XorDecoder.decodeString(new byte[]{}, ""), log.getBatchId());
                jsonLog.put(XorDecoder.decodeString(new byte[]{}, ""), log.getNetType());
                jsonLog.put(XorDecoder.decodeString(new byte[]{}, ""), log.getMessage());
                jsonLog.put(XorDecoder.decodeString(new byte[]{}, ""), log.getData().getValue());

                arrLogs.put(jsonLog);
            }
            // The counter is saved before the request is sent, so a failed send does not reuse
            // these ids for newer records.
            saveLastBatchId(lastId);

            jsonRequest.put(XorDecoder.decodeString(new byte[]{}, ""), type);
            jsonRequest.put(XorDecoder.decodeString(new byte[]{}, ""), uid);
            jsonRequest.put(XorDecoder.decodeString(new byte[]{}, ""), arrLogs);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return jsonRequest;
    }
}
