package app.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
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

    private SessionTracker startedTracker(Application app) {
        List<Object> callbacks = ReflectionHelpers.getField(app, "mActivityLifecycleCallbacks");
        for (Object c : callbacks) {
            if (c instanceof ActivityLifecycleObserver) {
                return ((ActivityLifecycleObserver) c).owner;
            }
        }
        throw new AssertionError("GameActivity started no SessionTracker");
    }

    @Test
    public void activitySessionReportsIntervalsTimeoutAndEnd() {
        SessionTracker.started = false;
        SessionTracker.initialized = false;
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        SessionTracker tracker = startedTracker(RuntimeEnvironment.getApplication());
        tracker.listener = new Recorder(tracker.listener);

        controller.pause().resume();
        assertEquals(List.of("activity paused", "interval", "activity resumed", "interval"), events);
        String firstId = ids.get(0);
        assertEquals(firstId, ids.get(1));

        // screen went off: resuming keeps the session id
        tracker.sessionActive = false;
        controller.pause().resume();
        assertTrue(events.contains("resumed"));
        assertEquals(firstId, ids.get(ids.size() - 1));

        // no checkpoint for over 40 s: the timeout task starts a new session
        events.clear();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(71));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("expired", "interval"), events);
        assertNotEquals(firstId, ids.get(ids.size() - 1));

        events.clear();
        controller.pause().stop();
        assertEquals(List.of("activity paused", "interval", "end"), events);
    }

    @Test
    public void returnAfterTheTimeoutStartsANewSessionAQuickReturnKeepsIt() {
        SessionTracker.started = false;
        SessionTracker.initialized = false;
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        SessionTracker tracker = startedTracker(RuntimeEnvironment.getApplication());
        tracker.listener = new Recorder(tracker.listener);
        controller.pause().stop();
        String firstId = ids.get(ids.size() - 1);

        controller.restart().resume();
        assertEquals(firstId, ids.get(ids.size() - 1));

        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(71));
        events.clear();
        controller.restart().resume();
        assertEquals(List.of("activity resumed", "expired", "resumed", "interval"), events);
        assertNotEquals(firstId, ids.get(ids.size() - 1));
    }
}
