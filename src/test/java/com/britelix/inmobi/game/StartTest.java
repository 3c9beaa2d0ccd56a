/*
 * Checks under Robolectric that the manifest's Application fills the app's state holders and
 * first-day values, and that launching the game Activity registers it with AppState.
 */
package com.britelix.inmobi.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.britelix.inmobi.common.log.AppContextHolder;
import com.britelix.inmobi.sdk.ads.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void applicationAndActivityStartTheAppState() {
        Application app = RuntimeEnvironment.getApplication();
        // RuntimeEnvironment holds the Application that Robolectric built from the manifest, so
        // this proves GameApplication is the declared class.
        assertTrue(app instanceof GameApplication);
        assertSame(app, AppState.getApplication());
        // Both holders must keep this same instance, not a new one.
        assertSame(app, AppContextHolder.getAppContext());
        // the new-day check wrote today's time; the first-run check read true and wrote false
        assertTrue(AppState.isNewDayFlag());
        assertTrue(AppUtils.getLong(app, "", 0L) > 0);
        assertTrue(AppState.checkFirstRun());
        assertFalse(AppUtils.getBoolean(app, "", Boolean.TRUE));

        // setup() drives the Activity through create, start and resume, so registration done in
        // those callbacks has already run.
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        assertSame(activity, AppState.getActivity());
    }
}
