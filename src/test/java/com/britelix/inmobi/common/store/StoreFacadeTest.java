/*
 * Tests StoreFacade end to end. Each test registers catalogue products and purchases with
 * BillingClient, starts GameActivity so the store connects, and idles the main looper to deliver
 * billing callbacks. It then reads what the store sent to the game host from
 * ExportJavaFunction.callbacks, where each entry is a call string such as onErrorCode(0). start
 * chooses between the product-details flow and the SkuDetails flow, which it gets by making the
 * feature check answer FEATURE_NOT_SUPPORTED, and several tests run both. setUp and tearDown reset
 * the billing service so state does not carry over between tests.
 */
package com.britelix.inmobi.common.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.britelix.inmobi.game.GameActivity;

import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.britelix.inmobi.common.log.PrefsHelper;
import com.britelix.inmobi.common.log.ReportKeys;

import event.EventType;

import layaair.game.browser.ExportJavaFunction;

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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The store from the app's start over the Play billing stand-in. The code's product types are
 * hidden strings (""), so every query asks for type "" and a catalogue product of type "" is
 * what the code takes for a subscription; "inapp" products are one-off items.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreFacadeTest {
    /**
     * Product records as the billing service serves them: COINS is a one-off item with an original
     * price, and VIP has the type the store reads as a subscription, with an offer token.
     */
    private static final String COINS = "{\"productId\":\"coins_100\",\"type\":\"inapp\",\"price\":\"$1.99\","
            + "\"original_price\":\"$2.49\",\"price_amount_micros\":1990000,\"price_currency_code\":\"USD\"}";
    private static final String VIP = "{\"productId\":\"vip_month\",\"type\":\"\",\"price\":\"4.99 EUR\","
            + "\"price_amount_micros\":4990000,\"price_currency_code\":\"EUR\",\"offerToken\":\"vip-offer\"}";
    /**
     * Both purchases have purchaseState 0, the purchased state; the pending test swaps in 4.
     */
    private static final String COINS_BOUGHT =
            "{\"orderId\":\"GPA.1\",\"productId\":\"coins_100\",\"purchaseToken\":\"tok-coins\",\"purchaseState\":0}";
    private static final String VIP_BOUGHT =
            "{\"orderId\":\"GPA.2\",\"productId\":\"vip_month\",\"purchaseToken\":\"tok-vip\",\"purchaseState\":0}";

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        BillingClient.resetService();
        BillingClient.addProduct(COINS);
        BillingClient.addProduct(VIP);
        // Host calls left over from earlier tests are cleared so toJs sees only this test's calls.
        ExportJavaFunction.callbacks.clear();
    }

    @After
    public void tearDown() {
        BillingClient.resetService();
    }

    /** Starts the store on one flavour (the start already ran init; the SkuDetails one re-inits). */
    private Activity start(boolean productDetails) {
        // The feature check is made to fail and init runs again, so the store switches to the
        // SkuDetails flow.
        if (!productDetails) {
            BillingClient.featureResponseCode = BillingResponseCode.FEATURE_NOT_SUPPORTED;
            StoreFacade.init(app);
        }
        // asked before the connection is up: kept and sent once it is
        StoreFacade.querySkus(new String[]{"coins_100"}, new String[]{"vip_month"});
        // setup takes the activity to resumed, which starts the store; idle then delivers the
        // connection and the query results.
        Activity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Matches on the method name plus an opening parenthesis, so a lookup for one method never
     * picks up a longer name that starts with it; the list's lock is held while copying.
     */
    private static List<String> toJs(String method) {
        List<String> found = new ArrayList<>();
        synchronized (ExportJavaFunction.callbacks) {
            for (String line : ExportJavaFunction.callbacks) {
                if (line.startsWith(method + "(")) found.add(line);
            }
        }
        return found;
    }

    @Test
    public void catalogueLoadsAndPricesReadBack_productDetails() {
        start(true);
        assertTrue(StoreFacade.isEnabled());
        // onReady(true) shows that the store told the host it is ready.
        assertTrue(toJs("onReady").contains("onReady(true)"));
        // getPrice is the currency, getTitle/getDescription the price text, isPurchased "is a subscription"
        assertEquals("USD", StoreFacade.getPrice("coins_100"));
        assertEquals(1990000L, StoreFacade.getPriceMicros("coins_100"));
        assertEquals("$1.99", StoreFacade.getTitle("coins_100"));
        assertEquals("$1.99", StoreFacade.getDescription("coins_100"));
        assertFalse(StoreFacade.isPurchased("coins_100"));
        assertTrue(StoreFacade.isPurchased("vip_month"));
        assertEquals("EUR", StoreFacade.getPrice("vip_month"));
        assertEquals(4990000L, StoreFacade.getPriceMicros("vip_month"));
        assertEquals("4.99 EUR", StoreFacade.getTitle("vip_month"));
    }

    @Test
    public void catalogueLoadsAndPricesReadBack_skuDetails() {
        start(false);
        assertTrue(StoreFacade.isEnabled());
        assertTrue(toJs("onReady").contains("onReady(true)"));
        assertEquals("USD", StoreFacade.getPrice("coins_100"));
        assertEquals(1990000L, StoreFacade.getPriceMicros("coins_100"));
        assertEquals("$1.99", StoreFacade.getTitle("coins_100"));
        // Unlike the product-details flow, here the description gives original_price, $2.49,
        // instead of the price text.
        assertEquals("$2.49", StoreFacade.getDescription("coins_100"));
        assertFalse(StoreFacade.isPurchased("coins_100"));
        assertTrue(StoreFacade.isPurchased("vip_month"));
    }

    @Test
    public void purchaseLaunchEndsUnpaidAndTellsTheHost() {
        // Each round calls start again and clears the host calls, so the calls from each flow are
        // checked separately.
        for (boolean productDetails : new boolean[]{true, false}) {
            Activity activity = start(productDetails);
            ExportJavaFunction.callbacks.clear();
            // The billing service ends the launched flow as USER_CANCELED, so the host gets that
            // code and no purchase calls.
            StoreFacade.launchPurchaseFlow(activity, "coins_100", "account-7", "42");
            idle();
            assertEquals(List.of("onErrorCode(" + BillingResponseCode.USER_CANCELED + ")"), toJs("onErrorCode"));
            assertTrue(toJs("onPurchaseResult").isEmpty());
            assertTrue(toJs("onPurchaseReceived").isEmpty());
        }
    }

    @Test
    public void addedPurchasesAreConsumedOrAcknowledgedAndReported() throws Exception {
        for (boolean productDetails : new boolean[]{true, false}) {
            start(productDetails);
            ExportJavaFunction.callbacks.clear();
            // Adding purchases pushes an update to the store, and idle delivers it along with the
            // consume or acknowledge that follows.
            BillingClient.addPurchase(new Purchase(COINS_BOUGHT, "sig-coins"));
            BillingClient.addPurchase(new Purchase(VIP_BOUGHT, "sig-vip"));
            idle();
            // one-off item: consumed, handed on with its signature
            assertEquals(1, toJs("onPurchaseReceived").size());
            assertTrue(toJs("onPurchaseReceived").get(0).contains("sig-coins"));
            // subscription: acknowledged, handed on with the app's package name added
            assertEquals(1, toJs("onPurchaseSaved").size());
            assertTrue(toJs("onPurchaseSaved").get(0).contains("tok-vip"));
            assertTrue(toJs("onPurchaseSaved").get(0).contains(app.getPackageName()));
            assertEquals(2, toJs("onPurchaseResult").size());
            assertEquals(List.of("onErrorCode(0)", "onErrorCode(0)"), toJs("onErrorCode"));
        }
    }

    @Test
    public void pendingPurchaseIsNeitherGrantedNorConsumed() throws Exception {
        for (boolean productDetails : new boolean[]{true, false}) {
            start(productDetails);
            ExportJavaFunction.callbacks.clear();
            // purchaseState 4 marks the purchase as pending: the update still reports code 0, but
            // nothing is granted, consumed or reported as a result.
            BillingClient.addPurchase(new Purchase(COINS_BOUGHT.replace("\"purchaseState\":0", "\"purchaseState\":4"), "sig-coins"));
            idle();
            assertEquals(List.of("onErrorCode(0)"), toJs("onErrorCode"));
            assertTrue(toJs("onPurchaseReceived").isEmpty());
            assertTrue(toJs("onPurchaseResult").isEmpty());
        }
    }

    @Test
    public void resumeRestoresOwnedSubscriptionButNotConsumedItem() throws Exception {
        start(true);
        BillingClient.addPurchase(new Purchase(COINS_BOUGHT, "sig-coins"));
        BillingClient.addPurchase(new Purchase(VIP_BOUGHT, "sig-vip"));
        idle();
        ExportJavaFunction.callbacks.clear();

        // A second GameActivity start queries owned purchases again; the acknowledged subscription
        // is still owned and sent again, while the consumed coins are gone and bring no receipt.
        Robolectric.buildActivity(GameActivity.class).setup();
        idle();
        assertFalse(toJs("onPurchaseSaved").isEmpty());
        assertTrue(toJs("onPurchaseSaved").get(0).contains("tok-vip"));
        assertTrue(toJs("onPurchaseReceived").isEmpty());
    }

    @Test
    public void consumeTokenReportsOnceAndSkipsTheSameTokenAgain() throws Exception {
        List<String> logs = new ArrayList<>();
        PurchaseListener recorder = new PurchaseListener() {
            public void onReady() {}
            public void onPurchaseResult(BillingResult result, Purchase purchase, String date) {}
            public void onPurchaseUpdated(Purchase purchase) {}
            public void onErrorCode(int code) {}
            public void onLog(String tag, int error) { logs.add(tag + ":" + error); }
        };
        // Both managers share one client built directly, outside StoreFacade, and its listener
        // ignores updates.
        BillingClient client = BillingClient.newBuilder(app).setListener((result, purchases) -> { }).build();
        StoreBillingManager full = new StoreBillingManager(client, recorder);
        BillingManager legacy = new BillingManager(client, recorder);
        idle();
        BillingClient.addPurchase(new Purchase(COINS_BOUGHT, "sig-coins"));
        idle();

        // StoreBillingManager skips a token it has already consumed, so two calls give a single
        // log with code 0.
        full.consumePurchase("tok-coins", "coins_100");
        full.consumePurchase("tok-coins", "coins_100");
        idle();
        assertEquals(List.of("tok-coins:0"), logs);
        // The legacy manager knows nothing of the earlier consume, so its first call reaches the
        // service and gets ITEM_NOT_OWNED, and its second call adds no log.
        legacy.consumePurchase("tok-coins", "coins_100");
        legacy.consumePurchase("tok-coins", "coins_100");
        idle();
        assertEquals(List.of("tok-coins:0", "tok-coins:" + BillingResponseCode.ITEM_NOT_OWNED), logs);
    }

    @Test
    public void billingUnavailableLeavesTheStoreDisabled() {
        // Setup answers BILLING_UNAVAILABLE and init reruns to pick that up; the store stays
        // disabled, a purchase launch does nothing, prices read 0 and the host hears nothing.
        BillingClient.setupResponseCode = BillingResponseCode.BILLING_UNAVAILABLE;
        StoreFacade.init(app);
        Activity activity = start(true);
        assertFalse(StoreFacade.isEnabled());
        StoreFacade.launchPurchaseFlow(activity, "coins_100", "account-7", "42");
        idle();
        assertEquals(0L, StoreFacade.getPriceMicros("coins_100"));
        assertTrue(toJs("onReady").isEmpty());
        assertTrue(toJs("onErrorCode").isEmpty());
    }

    @Test
    public void disconnectThenReconnectKeepsTheCatalogue() {
        start(true);
        // Dropping the connection disables the store; idling 5 s lets the reconnect run, and the
        // catalogue loaded earlier is still served afterwards.
        BillingClient.disconnectService();
        idle();
        assertFalse(StoreFacade.isEnabled());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(StoreFacade.isEnabled());
        assertEquals(1990000L, StoreFacade.getPriceMicros("coins_100"));
        assertTrue(StoreFacade.isPurchased("vip_month"));
    }

    @Test
    public void unknownSkuHasNoPriceAndStartsNoFlow() {
        Activity activity = start(true);
        // A query for an unknown SKU leaves the store enabled, but with no details its price is
        // empty, its micros are 0 and a purchase launch sends no host call.
        StoreFacade.querySkus(new String[]{"no_such_sku"}, null);
        idle();
        assertTrue(StoreFacade.isEnabled());
        assertEquals("", StoreFacade.getPrice("no_such_sku"));
        assertEquals(0L, StoreFacade.getPriceMicros("no_such_sku"));
        ExportJavaFunction.callbacks.clear();
        StoreFacade.launchPurchaseFlow(activity, "no_such_sku", "account-7", "42");
        idle();
        assertTrue(toJs("onErrorCode").isEmpty());
    }
    @Test
    public void consumedPurchaseSendsAnAnalyticsEventToTheReportServer() throws Exception {
        // A separate server for the report pipeline that answers every request with err 0.
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"\":0}");
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        try {
            start(true);
            // the report server's URL prefix, as the report pipeline reads it; no batch sent yet
            PrefsHelper.putString(app, ReportKeys.keyUrlPrefix, "http://127.0.0.1:" + server.getPort() + "/");
            PrefsHelper.putLong(app, "", 0);
            BillingClient.addPurchase(new Purchase(COINS_BOUGHT, "sig-coins"));
            idle();
            // hidden keys leave each sent record only its type: the consume's purchase event is an EVENT
            boolean eventSent = false;
            RecordedRequest request;
            // Reads requests for up to 5 s each until a batch's newest record has the EVENT type;
            // a null from takeRequest ends the loop with eventSent still false.
            while (!eventSent && (request = server.takeRequest(5, TimeUnit.SECONDS)) != null) {
                // optJSONArray gives null for start-id bodies, whose value is a string, so they
                // are skipped.
                JSONArray batch = new JSONObject(request.getBody().readUtf8()).optJSONArray("");
                eventSent = batch != null
                        && batch.getJSONObject(batch.length() - 1).getInt("") == EventType.EVENT.getValue();
            }
            assertTrue(eventSent);
        } finally {
            server.shutdown();
        }
    }
}
