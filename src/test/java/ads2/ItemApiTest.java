package ads2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.britelix.inmobi.common.store.StoreFacade;
import com.britelix.inmobi.game.GameActivity;

import com.britelix.inmobi.common.log.PrefsHelper;
import com.britelix.inmobi.common.log.ReportKeys;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import Ad.AdCallbackRouter;
import config.ConfigManager;
import layaair.game.browser.ExportJavaFunction;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The item API (ads2) against a local replacement on 127.0.0.1, reached through the backend
 * URL prefix kept in preferences. Every API path is hidden (""), so the replacement tells the
 * calls apart by their JSON body. Results reach the game through AdCallbackRouter, whose
 * event names are hidden too: a callback reads "(json)".
 */
@RunWith(RobolectricTestRunner.class)
public class ItemApiTest {
    /**
     * A settings list reply. The first test expects it mapped to a callback with id 5, itemId 2
     * taken from item.id, extra "x" taken from extra.value, and empty label and kind.
     */
    static final String LIST = "{\"errorCode\":0,\"result\":[{\"id\":5,\"name\":\"gold\",\"type\":3,"
            + "\"item\":{\"id\":2,\"state\":1},\"extra\":{\"value\":\"x\"}}]}";
    /**
     * An items reply. The expected callback keeps id, name and value (2, "gold", 100) and drops
     * state.
     */
    static final String ITEMS = "{\"errorCode\":0,\"result\":{\"items\":[{\"id\":2,\"name\":\"gold\",\"value\":100,\"state\":1}]}}";

    private MockWebServer server;
    /**
     * The server's dispatcher thread appends to this list while the test thread reads it, so
     * bodies() and the polling checks lock on it.
     */
    private final List<String> itemBodies = new ArrayList<>();
    /** What the replacement answers to a settings request; null = HTTP 500. */
    private volatile String settingsAnswer = LIST;
    /**
     * The reply to bodies that mention "item". The null default means HTTP 500, so an order fails
     * unless a test sets this.
     */
    private volatile String storeAnswer = null;
    /**
     * The reply to any JSON body that matches neither the settings nor the item rule.
     */
    private volatile String otherAnswer = "{}";

    @Before
    public void setUp() throws Exception {
        // The callbacks list is static and outlives a test, so it is cleared to keep size and
        // emptiness checks per test.
        ExportJavaFunction.callbacks.clear();
        // Nulling the static singleton makes the next getInstance build a fresh manager. The
        // restart test relies on this too.
        setField(AdSyncManager.class, null, "instance", null);
        // Forces the shared router's private started flag to true by reflection before any call is
        // made.
        setField(AdCallbackRouter.class, AdCallbackRouter.getInstance(), "started", true);
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String type = request.getHeader("Content-Type");
                // Requests without a JSON content type get "{}" and are not recorded, so bodies()
                // counts only JSON calls.
                if (type == null || !type.startsWith("application/json")) {
                    return new MockResponse().setBody("{}"); // the report server's calls
                }
                String body = request.getBody().readUtf8();
                synchronized (itemBodies) {
                    itemBodies.add(body);
                }
                // Rules are tried in order. A body with "keys", or exactly "{}", gets
                // settingsAnswer. Otherwise a body with "item" gets storeAnswer. Anything else
                // gets otherAnswer. For example, {"keys":[""]} gets the settings reply, and
                // {"type":4,...} gets otherAnswer.
                String answer = body.contains("\"keys\"") || body.equals("{}") ? settingsAnswer
                        : body.contains("\"item\"") ? storeAnswer : otherAnswer;
                return answer == null ? new MockResponse().setResponseCode(500) : new MockResponse().setBody(answer);
            }
        });
        // Port 0 lets the system choose a free port, which getPort reads back for the URL prefix.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        PrefsHelper.putString(RuntimeEnvironment.getApplication(), ReportKeys.keyUrlPrefix,
                "http://127.0.0.1:" + server.getPort() + "/");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Pass a null target to set a static field.
     */
    static void setField(Class<?> owner, Object target, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /**
     * Polls up to 250 times, idling the main looper and sleeping 20 ms each round, so it waits
     * about five seconds at most. It returns quietly on timeout, which is why every caller asserts
     * afterwards. The last idle runs main-thread work posted after the condition turned true.
     */
    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int bodies() {
        synchronized (itemBodies) {
            return itemBodies.size();
        }
    }

    @Test
    public void configIdAndSendRequestsComeBackAsJsonCallbacks() throws Exception {
        // The reload's settings request is answered with LIST.
        ConfigManager.getInstance().reload();
        await(() -> ExportJavaFunction.callbacks.contains(
                "([{\"id\":5,\"itemId\":2,\"label\":\"\",\"name\":\"gold\",\"kind\":\"\",\"extra\":\"x\"}])"));
        assertTrue(ExportJavaFunction.callbacks.toString(), ExportJavaFunction.callbacks.contains(
                "([{\"id\":5,\"itemId\":2,\"label\":\"\",\"name\":\"gold\",\"kind\":\"\",\"extra\":\"x\"}])"));

        // Switched before setIntList, so the next settings request receives the items reply.
        settingsAnswer = ITEMS;
        ConfigManager.getInstance().setIntList(Arrays.asList(2));
        await(() -> ExportJavaFunction.callbacks.contains("([{\"id\":2,\"name\":\"gold\",\"value\":100}])"));
        assertTrue(ExportJavaFunction.callbacks.toString(),
                ExportJavaFunction.callbacks.contains("([{\"id\":2,\"name\":\"gold\",\"value\":100}])"));
        // The setIntList request body is checked literally as well.
        assertTrue(itemBodies.contains("{\"keys\":[\"\"]}"));
    }

    @Test
    public void settersSendTheGamesValuesAndABadMapNothing() throws Exception {
        // The callback echoes id 3 with status 0 and an empty value.
        Ad.JsBridge.setIntString(3, "a");
        await(() -> ExportJavaFunction.callbacks.contains("({\"status\":0,\"value\":\"\",\"id\":3})"));
        assertTrue(ExportJavaFunction.callbacks.toString(),
                ExportJavaFunction.callbacks.contains("({\"status\":0,\"value\":\"\",\"id\":3})"));

        // The unparsable map sends nothing. So only three bodies arrive: one from setIntString and
        // the two valid setters checked below.
        Ad.JsBridge.setMapFromInt(4, "not json");
        Ad.JsBridge.setMapFromInt(4, "{\"level\":\"2\"}");
        Ad.JsBridge.setTwoStrings(5, "coins", "10");
        await(() -> bodies() == 3);
        // Waits briefly and counts again, so a late fourth body would fail the test.
        Thread.sleep(100);
        assertEquals(3, bodies());
        assertTrue(itemBodies.toString(), itemBodies.containsAll(List.of(
                "{\"type\":4,\"params\":{\"level\":\"2\"},\"eventName\":\"\"}",
                "{\"type\":5,\"params\":{\"coins\":\"10\"},\"eventName\":\"\"}")));
    }

    @Test
    public void serverErrorAndMalformedBodyGiveNoCallback() throws Exception {
        // First a 500, then a truncated JSON body. Each is awaited by body count so the second
        // request follows the first.
        settingsAnswer = null;
        ConfigManager.getInstance().setIntList(Arrays.asList(2));
        await(() -> bodies() == 1);
        settingsAnswer = "{\"errorCode\":0,\"result\":{\"items\":[";
        ConfigManager.getInstance().setIntList(Arrays.asList(2));
        await(() -> bodies() == 2);
        // Lets any late response land on the main looper before emptiness is asserted.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ExportJavaFunction.callbacks.toString(), ExportJavaFunction.callbacks.isEmpty());

        settingsAnswer = ITEMS; // the client still works afterwards
        ConfigManager.getInstance().setIntList(Arrays.asList(2));
        await(() -> !ExportJavaFunction.callbacks.isEmpty());
        // Exactly one callback shows the two failed requests left nothing queued.
        assertEquals(1, ExportJavaFunction.callbacks.size());
    }

    @Test
    public void pendingItemSurvivesRestartAndIsDroppedOnAcknowledgement() throws Exception {
        ConfigManager.getInstance().loadWithActivity(null, "gem_pack", "p1"); // the order fails: 500
        await(() -> bodies() == 1);
        // The failed order stays in pendingRequests.
        assertEquals(1, AdSyncManager.getInstance().pendingRequests.size());

        setField(AdSyncManager.class, null, "instance", null); // restart
        AdSyncManager restarted = AdSyncManager.getInstance();
        // A fresh instance still holds the pending order, so the entry lives beyond the instance
        // that made it.
        assertEquals("gem_pack", restarted.pendingRequests.values().iterator().next().placementId);

        // An errorCode of 0 to the resent order removes the pending entry.
        storeAnswer = "{\"errorCode\":0}";
        ConfigManager.getInstance().reload();
        await(() -> restarted.pendingRequests.isEmpty());
        assertTrue(restarted.pendingRequests.isEmpty());
        // A further restart shows the removal was stored too.
        setField(AdSyncManager.class, null, "instance", null);
        assertTrue(AdSyncManager.getInstance().pendingRequests.isEmpty());
    }

    @Test
    public void orderAnswerLaunchesThePurchaseFlowWhichEndsUnpaid() throws Exception {
        // Registers the product with the test BillingClient and queries it before the activity is
        // built.
        BillingClient.addProduct("{\"productId\":\"gem_pack\",\"type\":\"inapp\",\"price\":\"$0.99\","
                + "\"price_amount_micros\":990000,\"price_currency_code\":\"USD\"}");
        StoreFacade.querySkus(new String[]{"gem_pack"}, null);
        Activity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // An order reply with a result starts the purchase flow. The test billing client ends it
        // with USER_CANCELED, and that code reaches the game as onErrorCode.
        storeAnswer = "{\"errorCode\":0,\"result\":{\"value\":42}}";
        Ad.JsBridge.initWithActivity(activity, "gem_pack", "p1");
        await(() -> ExportJavaFunction.callbacks.contains("onErrorCode(" + BillingResponseCode.USER_CANCELED + ")"));
        assertTrue(ExportJavaFunction.callbacks.toString(),
                ExportJavaFunction.callbacks.contains("onErrorCode(" + BillingResponseCode.USER_CANCELED + ")"));
        assertFalse(ExportJavaFunction.callbacks.toString().contains("onPurchaseReceived"));
        // Clears the billing client's state so later tests start without the product.
        BillingClient.resetService();
    }

    @Test
    public void serverTimeInAnAnswerCorrectsTheClock() throws Exception {
        // A server time one hour behind the device. The check allows 60 seconds of slack.
        long serverTime = System.currentTimeMillis() - 3_600_000L;
        settingsAnswer = "{\"errorCode\":0,\"\":" + serverTime + "}"; // the time field's name is hidden: ""
        ConfigManager.getInstance().setIntList(Arrays.asList(2));
        await(() -> Math.abs(ConfigManager.getInstance().getTimestamp() - serverTime) < 60_000L);
        assertTrue(Math.abs(ConfigManager.getInstance().getTimestamp() - serverTime) < 60_000L);
    }

    @Test
    public void offerAnswerReachesTheGameAndOfferEventsAreSent() throws Exception {
        // The offer request falls under the settings rule, so its payload is set here, and the
        // game receives it unchanged in onAdShown.
        settingsAnswer = "{\"offers\":[1]}";
        Robolectric.buildActivity(GameActivity.class).setup(); // attaches the offers' view
        Ad.JsBridge.postMessage("wall");
        await(() -> ExportJavaFunction.callbacks.contains("onAdShown({\"offers\":[1]})"));
        assertTrue(ExportJavaFunction.callbacks.toString(), ExportJavaFunction.callbacks.contains("onAdShown({\"offers\":[1]})"));

        Ad.JsBridge.postTrack("wall", "shown", 1);
        // Locks the list because the dispatcher may be appending at the same moment.
        Callable<Boolean> sent = () -> {
            synchronized (itemBodies) {
                return itemBodies.toString().contains("\"wall\":\"shown\"");
            }
        };
        await(sent);
        assertTrue(itemBodies.toString(), sent.call());
    }
}
