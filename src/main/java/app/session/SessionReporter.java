/*
 * Turns SessionListener callbacks into report-log events through AppLogger.logEvent. Interval,
 * timer and end events carry the session id, session time, start and duration. Resume and expiry
 * events carry an empty map, and the activity callbacks log nothing.
 */
package app.session;

import android.app.Activity;

import com.britelix.inmobi.common.log.AppLogger;

import java.util.HashMap;
import java.util.Map;

/** The app's SessionListener: reports sessions, intervals and timers to the report log. */
public class SessionReporter implements SessionListener {

	/**
	 * Shared by the three timed events, so all of them use the same four keys.
	 */
	private static void report(String name, String sessionId, long sessionIdTime, long start, long duration) {
		Map<String, Object> data = new HashMap<>();
		data.put("sessionId", sessionId);
		data.put("sessionIdTime", sessionIdTime);
		data.put("start", start);
		data.put("duration", duration);
		AppLogger.logEvent(name, data);
	}

	@Override
	public void onInterval(String sessionId, long sessionIdTime, long intervalStart, long intervalDuration) {
		report("session_interval", sessionId, sessionIdTime, intervalStart, intervalDuration);
	}

	@Override
	public void onTimer(String sessionId, long sessionIdTime, String timerId, long tmrStart, long tmrDuration) {
		// Each timer gets its own event name; for example, timerId "load" logs
		// "session_timer_load".
		report("session_timer_" + timerId, sessionId, sessionIdTime, tmrStart, tmrDuration);
	}

	@Override
	public void onSessionResumed() {
		AppLogger.logEvent("session_resumed", new HashMap<String, Object>());
	}

	@Override
	public void onSessionExpired() {
		AppLogger.logEvent("session_expired", new HashMap<String, Object>());
	}

	@Override
	public void onSessionEnd(String sessionId, long sessionIdTime, long sessionDuration) {
		// No separate start is passed, so sessionIdTime fills both the sessionIdTime and start
		// entries.
		report("session_end", sessionId, sessionIdTime, sessionIdTime, sessionDuration);
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}
}
