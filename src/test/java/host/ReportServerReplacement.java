package host;

import com.britelix.inmobi.common.log.PrefsHelper;
import com.britelix.inmobi.common.log.ReportKeys;

import java.net.InetAddress;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import okio.ByteString;

import org.robolectric.RuntimeEnvironment;

import app.codec.TlvCodec;
import push.PushClient;

/**
 * A local replacement of the report server for a runner script
 * ({@code host.ReportServerReplacement.start()}): it listens on 127.0.0.1 and points the URL
 * prefix preference at itself; that preference's hidden key is the socket URL's too, so the report
 * connection's socket opens here. It answers every request with status 0 and prints each socket
 * it opens. {@code connectClient()} connects a push client of the host's, whose listeners print
 * what it is handed; its socket gets one frame of two packages (handshake replies 500 and 501).
 */
public class ReportServerReplacement {
    private static String url;

    public static String start() throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getHeader("Upgrade") == null) {
                    return new MockResponse().setBody("{\"\":0}");
                }
                System.out.println("report server: socket opened at " + request.getPath());
                boolean push = request.getPath().equals("/push");
                return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
                    @Override
                    public void onOpen(WebSocket ws, Response response) {
                        if (push) {
                            ws.send(new Buffer().write(TlvCodec.encode(1, TlvCodec.encodeUtf8("{\"\":500}")))
                                    .write(TlvCodec.encode(1, TlvCodec.encodeUtf8("{\"\":501}"))).readByteString());
                        }
                    }
                });
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        url = "http://127.0.0.1:" + server.getPort() + "/";
        PrefsHelper.putString(RuntimeEnvironment.getApplication(), ReportKeys.keyUrlPrefix, url);
        return url;
    }

    public static void connectClient() {
        PushClient client = new PushClient(url + "push");
        client.setErrorListener((code, reason) -> System.out.println("push error " + code + " " + reason));
        client.setCloseListener(() -> System.out.println("push closed"));
        client.connect();
    }
}
