package app.ads3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.os.Looper;

import com.tapjoy.TJAwardCurrencyListener;
import com.tapjoy.Tapjoy;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import com.britelix.inmobi.game.GameActivity;

@RunWith(RobolectricTestRunner.class)
public class OfferwallTest {
    private final List<String> shown = new ArrayList<>();
    private final List<String> closed = new ArrayList<>();

    /** Whether some value of the JSON is the number (its keys are hidden). */
    private static boolean holds(String json, int number) throws Exception {
        JSONObject object = new JSONObject(json);
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            if (String.valueOf(number).equals(object.get(keys.next()).toString())) {
                return true;
            }
        }
        return false;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The offerwall's provider name and config keys are hidden and read as "". */
    @Test
    public void offerwallShowsAndBalanceAndEarnedCurrencyComeBackAsJson() throws Exception {
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        ads.core.AdManager.getInstance().setRewardListener(new AdEventListener() {
            public void onAdShown(String json) { shown.add(json); }
            public void onAdClosed(String json) { closed.add(json); }
        });
        // ads.core.AdManager.init hands the settings on like this
        AdManager.getInstance().initialize(RuntimeEnvironment.getApplication(),
                Collections.singletonMap("", "sdk-key"));
        idle();
        // connected: the balance is fetched
        assertEquals(1, closed.size());
        assertTrue(holds(closed.get(0), 0));

        ads.core.AdManager.getInstance().showOfferwall("", true);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        idle();
        // the request answered: loading dialog gone, offerwall shown and closed
        assertFalse(loading.isShowing());
        assertEquals(1, closed.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals(2, closed.size());

        // the server credits 25 (a test's own call); the game asks for the balance
        Tapjoy.awardCurrency(25, new TJAwardCurrencyListener() {
            public void onAwardCurrencyResponse(String currencyName, int balance) { }
            public void onAwardCurrencyResponseFailure(String error) { }
        });
        idle();
        ads.core.AdManager.getInstance().refreshOfferwallBalance("");
        idle();
        assertEquals(3, closed.size());
        assertTrue(holds(closed.get(2), 25));
        assertEquals(1, shown.size());
        assertTrue(holds(shown.get(0), 25));

        // the activity is recreated (a rotation): the loading dialog is built on the new one
        GameActivity recreated = game.recreate().get();
        ads.core.AdManager.getInstance().showOfferwall("", true);
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        assertSame(recreated, ((ContextWrapper) again.getContext()).getBaseContext());
    }
}
