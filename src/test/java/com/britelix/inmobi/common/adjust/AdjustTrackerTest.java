/*
 * Exercises AdjustTracker as the app's way into the Adjust SDK. Event names map to tokens through
 * the map given to setExtraParams, and attribution delivered by Adjust reaches the listener the
 * app set. GameActivity's resume and pause switch the SDK's resumed state. Tracked events are read
 * back from Adjust.trackedEvents, which is cleared before each test so its indexes start at zero.
 */
package com.britelix.inmobi.common.adjust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustEvent;
import com.britelix.inmobi.game.GameActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Adjust from the app's start (GameApplication initializes it, GameActivity resumes/pauses it). */
@RunWith(RobolectricTestRunner.class)
public class AdjustTrackerTest {

    @Before
    public void setUp() {
        Adjust.trackedEvents.clear();
    }

    @Test
    public void mappedEventReachesAdjustUnmappedReturnsFalse() {
        Map<String, String> tokens = new HashMap<>();
        tokens.put("level_up", "tok1");
        // Only names in this map resolve to a token; for an unmapped name trackEvent returns false
        // and nothing reaches Adjust.
        AdjustTracker.setExtraParams(tokens);

        assertTrue(AdjustTracker.trackEvent("level_up"));
        assertTrue(AdjustTracker.trackRevenueEventDetailed("level_up", 1.5, "USD", "order-7"));
        assertFalse(AdjustTracker.trackEvent("not_mapped"));

        // Two events, not three, because the unmapped call added none; the plain event has a null
        // revenue, and the revenue event carries the amount, currency and order id.
        assertEquals(2, Adjust.trackedEvents.size());
        AdjustEvent plain = Adjust.trackedEvents.get(0);
        assertEquals("tok1", plain.eventToken);
        assertNull(plain.revenue);
        AdjustEvent paid = Adjust.trackedEvents.get(1);
        assertEquals(1.5, paid.revenue, 0);
        assertEquals("USD", paid.currency);
        assertEquals("order-7", paid.orderId);
    }

    @Test
    public void attributionIsHandedToTheAppListener() throws Exception {
        List<AdjustAttribution> received = new ArrayList<>();
        AdjustTracker.setAttributionListener(received::add);
        AdjustAttribution attr = new AdjustAttribution();
        attr.network = "Organic";
        attr.creative = "spring_banner";
        // deliverAttribution calls the callback AdjustTracker registered, which hands on the same
        // object and makes getAttributionJson non-empty.
        Adjust.deliverAttribution(attr);

        assertEquals(1, received.size());
        assertSame(attr, received.get(0));
        assertFalse(AdjustTracker.getAttributionJson().isEmpty());
        // every channel keyword is a hidden "" and so matches any creative
        assertEquals("", AdjustTracker.resolveChannel());

        // Adjust's device id comes: the fetch task the start began stores it where the start reads it
        attr.adid = "adid-1";
        // The device id is stored from another thread, so the loop polls up to 40 times at 100 ms,
        // about 4 s, and stops as soon as a stored id appears.
        for (int i = 0; i < 40 && AdjustTracker.getStoredAdjustId().isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertEquals("adid-1", AdjustTracker.getStoredAdjustId());
    }

    @Test
    public void activityResumesAndPausesAdjust() {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        // setup runs the activity through onResume, so Adjust is already resumed; pausing the
        // activity switches it off.
        assertTrue(Adjust.isResumed());
        controller.pause();
        assertFalse(Adjust.isResumed());
    }
}
