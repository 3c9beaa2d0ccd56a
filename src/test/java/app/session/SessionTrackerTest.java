/*
 * Drives GameActivity through Robolectric lifecycle steps and checks the order of callbacks its
 * SessionTracker sends to its listener. startGame clears the tracker's static started and
 * initialized flags and builds the activity. It then finds the tracker through the application's
 * registered lifecycle callbacks and wraps that tracker's listener in a Recorder. Recorder appends
 * each callback's name to the shared events list and each interval's session id to ids. Tests then
 * compare both lists after pause, resume, stop, restart and clock advances.
 */
package app.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.britelix.inmobi.game.GameActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

/** The session GameActivity starts, watched through a listener that records and passes on. */
@RunWith(RobolectricTestRunner.class)
public class SessionTrackerTest {
    private final List<String> events = new ArrayList<>();
    private final List<String> ids = new ArrayList<>();

    private class Recorder implements SessionListener {
        final SessionListener next;

        Recorder(SessionListener next) {
            this.next = next;
        }

        public void onInterval(String sessionId, long sessionIdTime, long start, long duration) {
            events.add("interval");
            ids.add(sessionId);
            // Only onInterval is passed on to the wrapped listener; every other callback is
            // recorded and goes no further.
            next.onInterval(sessionId, sessionIdTime, start, duration);
        }

        public void onTimer(String sessionId, long sessionIdTime, String timerId, long start, long duration) {
            events.add("timer " + timerId);
        }

        public void onSessionResumed() {
            events.add("resumed");
        }

        public void onSessionExpired() {
            events.add("expired");
        }

        public void onSessionEnd(String sessionId, long sessionIdTime, long duration) {
            events.add("end");
        }

        public void onActivityResumed(Activity activity) {
            events.add("activity resumed");
        }

        public void onActivityPaused(Activity activity) {
            events.add("activity paused");
        }
    }

    /**
     * Kept in a field so a test can keep driving the same activity after startGame returns.
     */
    private ActivityController<GameActivity> controller;

    /** Starts GameActivity; what its SessionTracker reports is recorded, then passed on. */
    private SessionTracker startGame() {
        // Both flags are static and outlive each test, so they are cleared before every build.
        SessionTracker.started = false;
        SessionTracker.initialized = false;
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        // Reads the application's private mActivityLifecycleCallbacks list by reflection, then
        // reaches the tracker through the owner field of the ActivityLifecycleObserver found in
        // it.
        List<Object> callbacks = ReflectionHelpers.getField(RuntimeEnvironment.getApplication(), "mActivityLifecycleCallbacks");
        for (Object c : callbacks) {
            if (c instanceof ActivityLifecycleObserver) {
                SessionTracker tracker = ((ActivityLifecycleObserver) c).owner;
                // The recorder wraps the listener instead of replacing it, so the tracker's own
                // interval handling keeps running after each record.
                tracker.listener = new Recorder(tracker.listener);
                return tracker;
            }
        }
        throw new AssertionError("GameActivity started no SessionTracker");
    }

    @Test
    public void activitySessionReportsIntervalsTimeoutAndEnd() {
        SessionTracker tracker = startGame();

        controller.pause().resume();
        // Each activity pause and resume is followed by one interval, and both intervals carry the
        // same session id.
        assertEquals(List.of("activity paused", "interval", "activity resumed", "interval"), events);
        String firstId = ids.get(0);
        assertEquals(firstId, ids.get(1));

        // screen went off: resuming keeps the session id
        tracker.sessionActive = false;
        // With sessionActive cleared, the next resume also reports resumed, and the newest
        // interval still carries the first id.
        controller.pause().resume();
        assertTrue(events.contains("resumed"));
        assertEquals(firstId, ids.get(ids.size() - 1));

        // no checkpoint for over 40 s: the timeout task starts a new session
        events.clear();
        // Advancing the clock 71 s and then idling the main looper runs the delayed timeout task,
        // which reports expired and then an interval under a new id.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(71));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("expired", "interval"), events);
        assertNotEquals(firstId, ids.get(ids.size() - 1));

        events.clear();
        // Pausing and then stopping reports the pause interval first and the session end last.
        controller.pause().stop();
        assertEquals(List.of("activity paused", "interval", "end"), events);
    }

    @Test
    public void returnAfterTheTimeoutStartsANewSessionAQuickReturnKeepsIt() {
        startGame();
        controller.pause().stop();
        String firstId = ids.get(ids.size() - 1);

        // A restart right after stop keeps the id of the last interval reported at stop.
        controller.restart().resume();
        assertEquals(firstId, ids.get(ids.size() - 1));

        controller.pause().stop();
        // idleFor advances the clock 71 s while the activity is stopped, so the restart that
        // follows reports expired and resumed before an interval with a new id.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(71));
        events.clear();
        controller.restart().resume();
        assertEquals(List.of("activity resumed", "expired", "resumed", "interval"), events);
        assertNotEquals(firstId, ids.get(ids.size() - 1));
    }
}
