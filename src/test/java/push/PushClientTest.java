/*
 * Exercises PushClient against a local MockWebServer socket: the gateway listener decodes each
 * binary frame's TLV, records handshakes and data packets as text in received, and answers
 * handshakes and requests, while the client's listeners and route handler put their events in
 * events. Tests poll both queues, so the order within each queue is part of what they check. Other
 * tests feed frames straight into onBinaryMessage or call the heartbeat without a socket, and one
 * lets AppLogger.init open the report connection against the same gateway.
 */
package push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.ByteString;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.britelix.inmobi.common.log.AppLogger;
import com.britelix.inmobi.common.log.PrefsHelper;
import com.britelix.inmobi.common.log.ReportKeys;

import app.codec.PacketCodec;
import app.codec.TlvCodec;

/**
 * A plain Application keeps the manifest's application class from starting, so the report
 * connection starts only where a test calls AppLogger.init.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushClientTest {
    /**
     * Each test gets a fresh server, started in setUp and shut down in tearDown.
     */
    private final MockWebServer server = new MockWebServer();
    /** what the local gateway received: handshake bodies, notifies, requests */
    private final BlockingQueue<String> received = new LinkedBlockingQueue<>();
    /**
     * Holds strings from the client's listeners and the packets given to its route handler, in
     * arrival order.
     */
    private final BlockingQueue<Object> events = new LinkedBlockingQueue<>();
    /**
     * Read on the server's socket thread, hence volatile; "{}" carries no result code, which the
     * client treats as a failed handshake.
     */
    private volatile String handshakeReply = "{}";

    /** Local gateway: answers the handshake, echoes a request as its response and pushes it on a route. */
    private final WebSocketListener gateway = new WebSocketListener() {
        @Override
        public void onOpen(WebSocket ws, Response response) {
            // Reaches the client's text listener before the handshake reply, so it is the first
            // event.
            ws.send("welcome");
        }

        @Override
        public void onClosing(WebSocket ws, int code, String reason) {
            ws.close(1000, null);
            received.add("closing " + code);
        }

        @Override
        public void onMessage(WebSocket ws, ByteString bytes) {
            // Only the first TLV of a frame is read; type 1 is the handshake and type 4 a data
            // packet.
            TlvCodec.Tlv tlv = TlvCodec.decode(bytes.toByteArray()).get(0);
            try {
                if (tlv.getType() == 1) {
                    received.add("handshake " + TlvCodec.decodeUtf8(tlv.getPayload()));
                    ws.send(ByteString.of(TlvCodec.encode(1, TlvCodec.encodeUtf8(handshakeReply))));
                } else if (tlv.getType() == 4) {
                    PacketCodec.EncodedPacket p = PacketCodec.decode(tlv.getPayload());
                    String body = TlvCodec.decodeUtf8(p.getPayload());
                    received.add(p.getType() + " " + p.getSequence() + " " + p.getRoute() + " " + body);
                    // Only type 0 requests are answered: a type 2 reply with the request's
                    // sequence and no route, then a type 3 push on route onChat with sequence 0.
                    if (p.getType() == 0) {
                        byte[] echo = TlvCodec.encodeUtf8(new JSONObject().put("echo", body).toString());
                        ws.send(ByteString.of(TlvCodec.encode(4, PacketCodec.encode(p.getSequence(), 2, 0, null, echo))));
                        ws.send(ByteString.of(TlvCodec.encode(4, PacketCodec.encode(0, 3, 0, "onChat", echo))));
                    }
                }
            } catch (Exception e) {
                // The error is recorded so a test's poll shows it rather than waiting out its
                // timeout.
                received.add("error " + e);
            }
        }
    };

    @Before
    public void setUp() throws Exception {
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private PushClient newClient() {
        PushClient client = new PushClient("ws://127.0.0.1:" + server.getPort() + "/push");
        client.setErrorListener((code, reason) -> events.add("error " + code));
        client.setTextListener(text -> events.add("text " + text));
        client.setCloseListener(() -> events.add("close"));
        return client;
    }

    @Test
    public void connectsHandshakesRequestsAndReceivesPushes() throws Exception {
        server.enqueue(new MockResponse().withWebSocketUpgrade(gateway));
        PushClient client = newClient();
        // Pushes on route onChat reach this handler, which puts the packet on events.
        client.registerHandler("onChat", packet -> events.add(packet));
        client.connect();

        String handshake = received.poll(10, TimeUnit.SECONDS);
        assertTrue(handshake, handshake.startsWith("handshake {"));
        assertEquals("text welcome", events.poll(10, TimeUnit.SECONDS));
        // the result code sits under a hidden key: a reply without it is a failed handshake
        assertEquals("error -1", events.poll(10, TimeUnit.SECONDS));
        assertFalse(client.isLoggedIn());

        BlockingQueue<PacketCodec.EncodedPacket> replies = new LinkedBlockingQueue<>();
        client.request("chat.send", "{\"msg\":\"hi\"}", replies::add);
        // The first request goes out as type 0 with sequence 1.
        assertEquals("0 1 chat.send {\"msg\":\"hi\"}", received.poll(10, TimeUnit.SECONDS));
        PacketCodec.EncodedPacket reply = replies.poll(10, TimeUnit.SECONDS);
        // The gateway sent the reply with no route, so this route is filled in on the client side.
        assertEquals("chat.send", reply.getRoute());
        assertEquals("{\"msg\":\"hi\"}", reply.getJson().getString("echo"));
        PacketCodec.EncodedPacket push = (PacketCodec.EncodedPacket) events.poll(10, TimeUnit.SECONDS);
        assertEquals("onChat", push.getRoute());
        assertEquals(3, push.getType());

        client.sendRequest(0, "chat.typing", "{}");
        // A sequence of 0 goes out as type 1, which the gateway does not answer.
        assertEquals("1 0 chat.typing {}", received.poll(10, TimeUnit.SECONDS));
        // a disconnect the client asks for is no error, also once the gateway has answered the close
        client.disconnect();
        assertEquals("closing 1000", received.poll(10, TimeUnit.SECONDS));
        // Two quiet seconds show the asked-for close raised neither an error nor the close
        // listener.
        assertNull(events.poll(2, TimeUnit.SECONDS));
    }

    /** The report connection (started by the app's start through AppLogger.init) opens its socket over this client. */
    @Test
    public void reportConnectionOpensItsSocketOverThisClient() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Socket upgrades go to the gateway; any other request gets an empty JSON object.
                return request.getHeader("Upgrade") != null ? new MockResponse().withWebSocketUpgrade(gateway)
                        : new MockResponse().setBody("{}");
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        PrefsHelper.putLong(app, ReportKeys.keyMm2UidLong, 7L); // a uid saved earlier
        // Both preferences are written before init so the report connection finds them when it
        // starts.
        PrefsHelper.putString(app, ReportKeys.keyWssUrl, "ws://127.0.0.1:" + server.getPort() + "/");
        AppLogger.init(app);
        // A longer wait, since the socket opens only after the report connection's start-up work.
        String handshake = received.poll(30, TimeUnit.SECONDS);
        assertTrue(String.valueOf(handshake), handshake != null && handshake.startsWith("handshake {"));
    }

    @Test
    public void handshakeFailureCodesAndSocketFailureReachTheErrorListener() throws Exception {
        // The client is not connected; frames go straight into onBinaryMessage, whose events
        // arrive at once, so poll needs no timeout.
        PushClient client = newClient();
        // one frame that holds two packages: each is read
        client.onBinaryMessage(ByteBuffer.wrap(new okio.Buffer()
                .write(TlvCodec.encode(1, "{\"\":500}".getBytes(StandardCharsets.UTF_8)))
                .write(TlvCodec.encode(1, "{\"\":501}".getBytes(StandardCharsets.UTF_8))).readByteArray()));
        assertEquals("error 500", events.poll());
        assertEquals("error 501", events.poll());

        // A 404 instead of an upgrade reaches the error listener with the HTTP status as code.
        server.enqueue(new MockResponse().setResponseCode(404));
        client.connect();
        assertEquals("error 404", events.poll(10, TimeUnit.SECONDS));
        assertFalse(client.isLoggedIn());

        // the gateway closes the socket: the close is passed on and nothing more is sent into it
        server.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket ws, Response response) {
                ws.close(1001, "going away");
            }
        }));
        client.connect();
        assertEquals("error 1001", events.poll(10, TimeUnit.SECONDS));
        assertFalse(client.isConnecting());
        // a request that can't be sent is reported, not dropped
        client.request("chat.send", "{}", packet -> events.add(packet));
        // The refusal comes back at once on the error listener, not through the reply callback.
        assertEquals("error -1", events.poll());
    }

    @Test
    public void heartbeatAndKickBranches() throws Exception {
        PushClient client = newClient();
        client.setDataListener(data -> events.add("data " + data));
        // no interval from the server (hidden keys): no heartbeat is sent or re-posted
        client.scheduleHeartbeat();
        // An idle looper means nothing was posted for a later heartbeat.
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
        // A type 3 heartbeat package raises no event.
        client.onBinaryMessage(ByteBuffer.wrap(TlvCodec.encode(3, null)));
        assertNull(events.poll());
        // kick from the server
        client.onBinaryMessage(ByteBuffer.wrap(TlvCodec.encode(5, null)));
        assertEquals("close", events.poll());
        assertFalse(client.isLoggedIn());
    }
}
