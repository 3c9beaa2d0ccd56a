package com.britelix.inmobi.common.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import event.EventType;

/**
 * The report pipeline from the app's start, against a local report server. The hidden keys
 * are all "", so the URL prefix and the uid share one preference, and each JSON object the
 * code builds keeps only its last value under "": the batch holds the records' types.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportPipelineTest {
    private MockWebServer server;
    private Context context;
    private String prefix;
    /** Bodies of the start-id requests ({"": uid}) and of the batches ({"": [records]}). */
    private final List<String> starts = new ArrayList<>();
    private final List<JSONArray> batches = new ArrayList<>();
    private final List<RecordedRequest> uidRequests = new ArrayList<>();
    /**
     * Volatile because the dispatcher thread increments it while the wait loops read it without
     * taking the lock.
     */
    private volatile int socketRequests;
    /** What the server answers the next batches: an err code, or 500. */
    private final Deque<Integer> batchAnswers = new ArrayDeque<>();

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Dispatch runs on the server's own threads, and taking the test instance's lock
                // keeps the lists consistent with the tests' synchronized reads.
                synchronized (ReportPipelineTest.this) {
                    if ("GET".equals(request.getMethod())) {
                        // A GET carrying an Upgrade header is the report socket's handshake, and
                        // the 404 answer makes that upgrade fail.
                        if (request.getHeader("Upgrade") != null) {
                            socketRequests++;
                            return new MockResponse().setResponseCode(404); // the report socket
                        }
                        uidRequests.add(request);
                        return ok(3);
                    }
                    try {
                        // Parses the body as JSON and takes its single value; a body that is not
                        // JSON, or whose value is neither a string nor an array, lands in the
                        // catch and gets 400.
                        Object value = new JSONObject(request.getBody().readUtf8()).get("");
                        if (value instanceof String) {
                            starts.add((String) value);
                            return ok(0);
                        }
                        batches.add((JSONArray) value);
                    } catch (Exception e) {
                        return new MockResponse().setResponseCode(400);
                    }
                    // Batches take the queued answers in order, and an empty queue means err 0; a
                    // queued 500 becomes a bare HTTP 500 with no JSON body.
                    Integer answer = batchAnswers.poll();
                    return answer == null ? ok(0) : answer == 500 ? new MockResponse().setResponseCode(500) : ok(answer);
                }
            }
        });
        // Port 0 lets the system pick a free port, which getPort then supplies for the prefix.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        context = RuntimeEnvironment.getApplication();
        prefix = "http://127.0.0.1:" + server.getPort() + "/";
        // restart the app's report connection with the local server's URL prefix in place
        AppLogger.release();
        // the saved last batch id (its key "" is shared with AppState's day stamp): none yet
        PrefsHelper.putLong(context, "", 0);
        PrefsHelper.putString(context, ReportKeys.keyUrlPrefix, prefix);
        AppLogger.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        AppLogger.release();
        server.shutdown();
    }

    /**
     * Builds a 200 reply whose body is a one-entry JSON object holding the given err code.
     */
    private static MockResponse ok(int err) {
        return new MockResponse().setBody("{\"\":" + err + "}");
    }

    /**
     * Polls up to 100 times at 50 ms, about 5 s, and returns the n-th batch (counting from 1) once
     * that many have arrived.
     */
    private JSONArray awaitBatch(int n) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            synchronized (this) {
                if (batches.size() >= n) {
                    return batches.get(n - 1);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("batch " + n + " expected");
    }

    private static int lastType(JSONArray logs) throws Exception {
        // Returns the type of the batch's last, newest record.
        return logs.getJSONObject(logs.length() - 1).getInt("");
    }

    /** The next batch (sent on the next log, or at once by the connection's check) opens with the given one. */
    private static void assertResent(JSONArray earlier, JSONArray later) throws Exception {
        // Compares the records one by one as JSON text, so a resent batch must repeat every
        // earlier record in the same order before any new ones.
        assertTrue(later.length() >= earlier.length());
        for (int i = 0; i < earlier.length(); i++) {
            assertEquals(earlier.get(i).toString(), later.get(i).toString());
        }
    }

    @Test
    public void loggedEventReachesServerWithUid() throws Exception {
        AppLogger.writeEntry("tag", "hello");

        JSONArray logs = awaitBatch(1);
        assertEquals(EventType.LOG.getValue(), lastType(logs));
        synchronized (this) {
            // Exactly one start-id request has been made, and its body carries the prefix.
            assertEquals(List.of(prefix), starts);
        }
        // After a short wait for the save that follows the reply, the last batch id, reset to 0 in
        // setUp, must equal the first batch's record count.
        Thread.sleep(200);
        assertEquals(logs.length(), PrefsHelper.getLong(context, "", 0));
    }

    @Test
    public void failedPostIsQueuedAgain() throws Exception {
        // The first batch gets HTTP 500, so the batch the next log triggers must begin with the
        // failed records.
        batchAnswers.add(500);
        AppLogger.writeEntry("tag", "first");
        JSONArray failed = awaitBatch(1);

        AppLogger.writeError("tag", "second", true);
        assertResent(failed, awaitBatch(2));
    }

    @Test
    public void errMinusOneResetsIdAndRequeuesNewRecords() throws Exception {
        // An err of -1 rejects the first batch; the second batch must resend its records after a
        // second start-id request, so starts holds the prefix twice.
        batchAnswers.add(-1);
        AppLogger.writeEntry("tag", "first");
        JSONArray rejected = awaitBatch(1);

        AppLogger.writeWarning("tag", "second", true);
        assertResent(rejected, awaitBatch(2));
        synchronized (this) {
            assertEquals(List.of(prefix, prefix), starts);
        }
    }

    @Test
    public void noNetworkSendsNothing() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network nothing is sent; the 1 s sleep gives any send time to show up
        // before both lists are checked.
        shadowOf(cm).setActiveNetworkInfo(null);
        AppLogger.writeEntry("tag", "offline");
        Thread.sleep(1000);
        synchronized (this) {
            assertTrue(batches.isEmpty() && starts.isEmpty());
        }
    }

    @Test
    public void uidRequestFailureGoesToErrorReporter() throws Exception {
        // Releases the logger's connection so that only the ReportConnection built here talks to
        // the server.
        AppLogger.release();
        PrefsHelper.putLong(context, "", -1); // no uid saved yet
        ReportConnection connection = new ReportConnection();
        connection.start();
        try {
            // Waits, up to about 5 s, until a uid request has arrived and requestingUid is false
            // again.
            for (int i = 0; i < 100 && (connection.requestingUid || uidRequests.isEmpty()); i++) {
                Thread.sleep(50);
            }
            // The extra 200 ms lets any repeat request arrive, so a count of exactly one means the
            // uid was not asked for again.
            Thread.sleep(200);
            assertEquals(1, uidRequests.size());
            assertFalse(connection.requestingUid);
            assertFalse(connection.uidReady);
            boolean reported = false;
            // The err 3 answer to the uid request must leave a WARN entry under the ErrorReporter
            // tag in Robolectric's captured log.
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ErrorReporter")) {
                reported |= item.type == Log.WARN;
            }
            assertTrue(reported);
        } finally {
            connection.release();
        }
    }

    @Test
    public void reportLogPrintsErrorsOnlyWhenEnabled() {
        // Only the call made while enabled is printed, and logging is switched off again
        // afterwards so later tests start disabled.
        ReportLog.setEnabled(false);
        ReportLog.logError("gate", "hidden");
        ReportLog.setEnabled(true);
        ReportLog.logError("gate", "shown");
        ReportLog.setEnabled(false);
        assertEquals(1, ShadowLog.getLogsForTag("gate").size());
        assertEquals("shown", ShadowLog.getLogsForTag("gate").get(0).msg);
    }

    @Test
    public void socketUrlThatIsNoWsUrlLeavesTheConnectionChecking() throws Exception {
        AppLogger.release();
        // the socket URL shares its hidden key with other values, such as an id
        PrefsHelper.putString(context, ReportKeys.keyWssUrl, "not-a-ws-url");
        AppLogger.init(RuntimeEnvironment.getApplication());
        // Gives the connection half a second to try the bad URL, then records socketRequests as
        // the baseline.
        Thread.sleep(500);
        int before;
        synchronized (this) {
            before = socketRequests;
        }

        // With a URL the server accepts in place, moving the system clock past CHECK_INTERVAL_MS
        // makes the connection's periodic check try the socket again, adding exactly one upgrade
        // request.
        PrefsHelper.putString(context, ReportKeys.keyWssUrl, prefix);
        ShadowSystemClock.advanceBy(Duration.ofMillis(ReportConnection.CHECK_INTERVAL_MS + 1000));
        for (int i = 0; i < 100 && socketRequests == before; i++) {
            Thread.sleep(50);
        }
        synchronized (this) {
            assertEquals(before + 1, socketRequests);
        }
    }
}
