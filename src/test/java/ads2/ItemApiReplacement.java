package ads2;

import com.britelix.inmobi.common.log.PrefsHelper;
import com.britelix.inmobi.common.log.ReportKeys;

import java.net.InetAddress;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.robolectric.RuntimeEnvironment;

/**
 * A local replacement of the item API for a runner script ({@code ads2.ItemApiReplacement.start()}):
 * it listens on 127.0.0.1 and points the backend URL prefix setting at itself. The API paths
 * are hidden (""), so it answers by the request's shape: an id request (with "keys") gets the
 * items, another empty request the item list, an order (with "item") its number, anything else
 * an OK status.
 */
public class ItemApiReplacement {
    public static String start() throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String body = request.getBody().readUtf8();
                String answer = body.contains("\"keys\"")
                        ? "{\"errorCode\":0,\"result\":{\"items\":[{\"id\":2,\"name\":\"gold\",\"value\":100}]}}"
                        : body.equals("{}") ? "{\"errorCode\":0,\"result\":[{\"id\":5,\"name\":\"gold\",\"type\":3}]}"
                        : body.contains("\"item\"") ? "{\"errorCode\":0,\"result\":{\"value\":42}}"
                        : "{\"errorCode\":0}";
                return new MockResponse().setBody(answer);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        String url = "http://127.0.0.1:" + server.getPort() + "/";
        PrefsHelper.putString(RuntimeEnvironment.getApplication(), ReportKeys.keyUrlPrefix, url);
        return url;
    }
}
