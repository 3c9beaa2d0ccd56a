package com.britelix.inmobi.common.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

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

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        context = RuntimeEnvironment.getApplication();
        prefix = "http://127.0.0.1:" + server.getPort() + "/";
        PrefsHelper.putString(context, ReportKeys.keyUrlPrefix, prefix);
        // the saved last batch id (its key "" is shared with AppState's day stamp): none yet
        PrefsHelper.putLong(context, "", 0);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static MockResponse ok(int err) {
        return new MockResponse().setBody("{\"\":" + err + "}");
    }

    private RecordedRequest next() throws InterruptedException {
        RecordedRequest r = server.takeRequest(5, TimeUnit.SECONDS);
        assertTrue("request expected", r != null);
        return r;
    }

    private JSONArray batchOf(RecordedRequest r) throws Exception {
        return new JSONObject(r.getBody().readUtf8()).getJSONArray("");
    }

    @Test
    public void loggedEventReachesServerWithUid() throws Exception {
        server.enqueue(ok(0));
        server.enqueue(ok(0));
        AppLogger.writeEntry("tag", "hello");

        RecordedRequest start = next();
        assertEquals("POST", start.getMethod());
        assertEquals(prefix, new JSONObject(start.getBody().readUtf8()).getString(""));
        JSONArray logs = batchOf(next());
        assertEquals(EventType.LOG.getValue(), logs.getJSONObject(logs.length() - 1).getInt(""));
        Thread.sleep(200);
        assertEquals(logs.length(), PrefsHelper.getLong(context, "", 0));
    }

    @Test
    public void failedPostIsQueuedAgain() throws Exception {
        server.enqueue(ok(0));
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(ok(0));
        AppLogger.writeEntry("tag", "first");
        next();
        int failed = batchOf(next()).length();

        AppLogger.writeError("tag", "second", true);
        JSONArray retried = batchOf(next());
        assertEquals(failed + 1, retried.length());
        assertEquals(EventType.ERROR.getValue(), retried.getJSONObject(failed).getInt(""));
    }

    @Test
    public void errMinusOneResetsIdAndRequeuesNewRecords() throws Exception {
        server.enqueue(ok(0));
        server.enqueue(ok(-1));
        server.enqueue(ok(0));
        server.enqueue(ok(0));
        AppLogger.writeEntry("tag", "first");
        next();
        int rejected = batchOf(next()).length();

        AppLogger.writeWarning("tag", "second", true);
        RecordedRequest again = next();
        assertEquals(prefix, new JSONObject(again.getBody().readUtf8()).getString(""));
        assertEquals(rejected + 1, batchOf(next()).length());
    }

    @Test
    public void noNetworkSendsNothing() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        AppLogger.writeEntry("tag", "offline");
        assertNull(server.takeRequest(1, TimeUnit.SECONDS));
    }

    @Test
    public void uidRequestFailureGoesToErrorReporter() throws Exception {
        server.enqueue(ok(3));
        PrefsHelper.putLong(context, "", -1); // no uid saved yet
        ReportConnection connection = new ReportConnection();
        connection.start();
        try {
            RecordedRequest r = next();
            assertEquals("GET", r.getMethod());
            Thread.sleep(300);
            assertFalse(connection.requestingUid);
            assertFalse(connection.uidReady);
            boolean reported = false;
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
        ReportLog.setEnabled(false);
        ReportLog.logError("gate", "hidden");
        ReportLog.setEnabled(true);
        ReportLog.logError("gate", "shown");
        ReportLog.setEnabled(false);
        assertEquals(1, ShadowLog.getLogsForTag("gate").size());
        assertEquals("shown", ShadowLog.getLogsForTag("gate").get(0).msg);
    }
}
