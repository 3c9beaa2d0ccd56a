/*
 * Checks that FirebaseEventLogger passes each event to its connector with its ORIGIN, the
 * unchanged name and the same Bundle instance.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirebaseEventLoggerTest {

    @Test
    public void eventGoesToConnectorWithItsOrigin() {
        List<Object[]> calls = new ArrayList<>();
        // The connector lambda records each call's three arguments for the checks below.
        AnalyticsEventLogger logger = new FirebaseEventLogger((origin, name, params) -> calls.add(new Object[]{origin, name, params}));
        Bundle params = new Bundle();
        logger.logEvent("_ae", params);

        assertEquals(1, calls.size());
        assertEquals(FirebaseEventLogger.ORIGIN, calls.get(0)[0]);
        assertEquals("_ae", calls.get(0)[1]);
        assertSame(params, calls.get(0)[2]);
    }
}
