/*
 * Checks that RevenueTracker reports revenue to AppEventsLogger only after AppState.init has
 * created the logger from a stored referrer. Amounts are scaled, zero amounts are skipped, and
 * purchases are filtered by acknowledgement and products.
 */
package app.revenue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.billingclient.api.Purchase;
import com.britelix.inmobi.sdk.ads.AppState;
import com.facebook.appevents.AppEventsLogger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import app.util.AppUtils;

/** Revenue to Facebook App Events. The referrer that creates the FB logger is kept under a hidden key (""). */
@RunWith(RobolectricTestRunner.class)
public class RevenueTrackerTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Nulls the static logger and clears logged events, so each test starts with no logger.
        ReflectionHelpers.setStaticField(AppState.class, "logger", null);
        AppEventsLogger.loggedEvents.clear();
    }

    private void startWithReferrer() {
        // Storing a referrer before AppState.init is what makes init create the logger.
        AppUtils.putString(app, "", "utm_source=test");
        AppState.init(app);
    }

    @Test
    public void jsonRevenueReachesFacebookScaled() {
        startWithReferrer();
        // 2.5 is logged as 2.5 × 7.85 = 19.625. The zero amount after it logs nothing.
        RevenueTracker.getInstance().trackJsonRevenue("{\"\":2.5}");
        RevenueTracker.getInstance().trackJsonRevenue("{\"\":0}");

        assertEquals(1, AppEventsLogger.loggedEvents.size());
        assertEquals(2.5f * 7.85f, (double) AppEventsLogger.loggedEvents.get(0)[1], 1e-6);
    }

    @Test
    public void nothingIsLoggedWithoutFacebookLogger() {
        RevenueTracker.getInstance().trackJsonRevenue("{\"\":2.5}");
        // Without startWithReferrer no logger exists, so neither call logs.
        RevenueTracker.getInstance().logPurchase(1.0, "$1", "[]");
        assertTrue(AppEventsLogger.loggedEvents.isEmpty());
    }

    @Test
    public void purchaseIsLoggedUnlessAcknowledgedOfHiddenTypeOrWithoutProducts() throws Exception {
        startWithReferrer();
        Purchase acknowledged = new Purchase("{\"orderId\":\"o1\",\"productIds\":[\"sku1\"],\"acknowledged\":true}", "");
        Purchase open = new Purchase("{\"orderId\":\"o2\",\"productIds\":[\"sku1\"],\"acknowledged\":false}", "");
        Purchase empty = new Purchase("{\"orderId\":\"o3\",\"productIds\":[],\"acknowledged\":false}", "");

        // An acknowledged purchase and one with no products are both skipped, and only the open
        // purchase is logged.
        RevenueTracker.getInstance().trackPurchase(acknowledged, "", "sku1");
        RevenueTracker.getInstance().trackPurchase(empty, "", "sku1");
        assertTrue(AppEventsLogger.loggedEvents.isEmpty());

        RevenueTracker.getInstance().trackPurchase(open, "", "sku1");
        assertEquals(1, AppEventsLogger.loggedEvents.size());
    }
}
