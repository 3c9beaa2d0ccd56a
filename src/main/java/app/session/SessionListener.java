/*
 * Callback interface for session tracking: interval, timer and session-end reports carry the
 * session ID and its start time, alongside resume, expiry and activity pause or resume notices.
 */
package app.session;

import android.app.Activity;

public interface SessionListener {
	public void onInterval(String sessionId, long sessionIdTime, long intervalStart, long intervalDuration);

	public void onTimer(String sessionId, long sessionIdTime, String timerId, long tmrStart, long tmrDuration);

	public void onSessionResumed();

	public void onSessionExpired();

	public void onSessionEnd(String sessionid, long sessionIdTime, long sessionDuration);

	public void onActivityResumed(Activity activity);

	public void onActivityPaused(Activity activity);
}
