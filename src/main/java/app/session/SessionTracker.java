package app.session;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import app.codec2.XorDecoder;

import com.britelix.inmobi.common.log.AppContextHolder;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SessionTracker {
	private final String tag = XorDecoder.decodeString(new byte[] {}, "");
	private boolean debuggable = false;
	SessionListener listener;
	boolean sessionActive = true;
	boolean newSession = true;
	boolean paused = false;
	boolean resumed = false;
	private long sessionStart = 0;
	private long elapsedBase = SystemClock.elapsedRealtime();
	private long wallClockBase = System.currentTimeMillis();
	List<Activity> activities = null;
	int counter = 0;

	// session ID (randomly-generated)
	private String sessionId = XorDecoder.decodeString(new byte[] {}, "");
	private long sessionIdTime = 0;

	private final Random random = new Random();
	private long lastCheckpoint = 0;
	// delay between timeout checks, in seconds
	private long timeoutSeconds = 30;

	// tracked custom timers (name -> start time)
	final Map<String, Long> timers = new LinkedHashMap<String, Long>();

	static boolean started = false;

	static boolean initialized = false;

	/**
	 * Whether the app is debuggable.
	 * 
	 * @param context
	 *            The Android context
	 * @return whether the app is in debug mode
	 */
	private boolean isDebuggable(Context context) {
		return 0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
	}

	/**
	 * Sets up the tracker to start observing the app activities. Only the
	 * first call has an effect.
	 * 
	 * @param context
	 *            An Android context whose application context is the app
	 * @param listener
	 *            A SessionListener which can receive events as they happen
	 */
	public void initialize(Context context, SessionListener listener) {
		if (initialized) {
			Log.e(tag, XorDecoder.decodeString(new byte[] {}, ""));
			return;
		}

		resetClock();

		final Application application = (Application) context.getApplicationContext();

		// find whether this is a debug build
		debuggable = isDebuggable(context);

		if (activities != null)
			activities.clear();

		// prepare for activities to come
		activities = new LinkedList<Activity>();

		// store the listener to receive events
		this.listener = listener;

		// start listening to activity-specific events
		registerLifecycle(application);

		initialized = true;
	}

	Activity hostActivity;

	/**
	 * Retrieves the top activity in the app.
	 * 
	 * @return the top activity
	 */
	Activity topActivity() {
		if (activities != null && activities.size() > 0) {
			return activities.get(activities.size() - 1);
		}

		return null;
	}

	/**
	 * Starts the tracker: registers the screen state receiver, resumes the
	 * session and schedules the timeout check. Only the first call has an
	 * effect.
	 * 
	 * @param context
	 *            An Android context
	 */
	public void start(Context context) {
		// only run once
		if (started) {
			Log.e(tag,XorDecoder.decodeString(new byte[] {}, ""));
			return;
		}

		resetClock();

		if (screenReceiver == null) {
			screenReceiver = new ScreenStateReceiver();
			final IntentFilter filter = new IntentFilter();
			filter.addAction(XorDecoder.decodeString(new byte[] {}, ""));
			filter.addAction(XorDecoder.decodeString(new byte[] {}, ""));
			filter.addAction(XorDecoder.decodeString(new byte[] {}, ""));
			if (Build.VERSION.SDK_INT >= 33) {
				context.getApplicationContext().registerReceiver(screenReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				context.getApplicationContext().registerReceiver(screenReceiver, filter);
			}
		}

		// resume the current or new session
		resumeSession();

		started = true;
	}

	/**
	 * Stops a specific custom timer and reports its duration.
	 * 
	 * @param key
	 *            The timer name to stop
	 */
	final void stopTimer(String key) {
		try {
			// Check if the request key is valid
			if (!TextUtils.isEmpty(key)) {
				// Stop the timer with this key
				final long start = timers.remove(key);
				final long elapsed = elapsedTime() - start;

				// report
				if (listener != null)
					reportTimer(sessionId, sessionIdTime, key, start, elapsed);
			}
		} catch (Exception ex) {
		}

		// record an interval after the timer stops
		recordInterval();
	}

	/**
	 * Removes the first instance of an activity from the tracked list.
	 * 
	 * @param activity
	 *            An activity to remove
	 * @return true when the activity was found and removed; false otherwise
	 */
	boolean removeActivity(Activity activity) {
		if (activities == null || activities.size() == 0)
			return false;

		return activities.remove(activity);
	}

	/**
	 * Reports the end of the current session and marks the session inactive.
	 * 
	 * @param sessionEnd
	 *            the end event
	 */
	final void endSession(String sessionEnd) {
		if (!this.sessionActive)
			return;

		// only run after session has begun, otherwise ignore
		if (!started)
			return;

		final long time = elapsedTime();

		if (listener != null) {
			final long duration = time - sessionStart;

			logDebug(XorDecoder.decodeString(new byte[] {}, "") + sessionEnd + XorDecoder.decodeString(new byte[] {}, "") + duration);

			listener.onSessionEnd(sessionId, sessionIdTime, duration);
		}

		this.sessionActive = false;
	}

	/**
	 * Resumes a session or starts one anew.
	 */
	final void resumeSession() {
		logDebug(XorDecoder.decodeString(new byte[] {}, "") + sessionStart);

		if (listener != null) {
			listener.onSessionResumed();
		}

		beginSession();
	}

	private ScreenStateReceiver screenReceiver = null;

	private class ScreenStateReceiver extends BroadcastReceiver {
		private String lastAction = null;

		@Override
		public void onReceive(Context context, Intent intent) {
			lastAction = intent.getAction();
			if (XorDecoder.decodeString(new byte[] {}, "").equals(lastAction)) {
				XorDecoder.decodeString(new byte[] {}, "");
				XorDecoder.decodeString(new byte[] {}, "");
			} else if (XorDecoder.decodeString(new byte[] {}, "").equals(lastAction)) {
				XorDecoder.decodeString(new byte[] {}, "");
				XorDecoder.decodeString(new byte[] {}, "");
				if (sessionActive) {
					recordInterval();
				}
				sessionActive = false;
			} else {
				XorDecoder.decodeString(new byte[] {}, "").equals(lastAction);
			}
		}
	}

	/**
	 * Registers the activity lifecycle callbacks on the application.
	 * 
	 * @param application
	 *            An Android app
	 */
	private void registerLifecycle(Application application) {
		application.registerActivityLifecycleCallbacks(new ActivityLifecycleObserver(this));
	}

	/**
	 * Debug logging hook; only considered for debuggable builds and writes
	 * nothing.
	 * 
	 * @param text
	 *            The string to write to the debug log
	 */
	final void logDebug(String text) {
		if (!debuggable)
			return;
	}

	private void reserved() {
	}

	private void resetClock() {
		elapsedBase = SystemClock.elapsedRealtime();
		wallClockBase = System.currentTimeMillis();
	}

	/**
	 * Registers an interval and reschedules the timeout check
	 */
	final void recordInterval() {
		XorDecoder.decodeString(new byte[] {}, "");
		try {
			final long now = elapsedTime();

			if (listener != null) {
				final long diff = now - lastCheckpoint;

				listener.onInterval(sessionId, sessionIdTime, lastCheckpoint, diff);

				lastCheckpoint = now;

				String debugText = XorDecoder.decodeString(new byte[] {}, "") + diff;
			}
		} catch (Exception ex) {
			Log.e(tag, XorDecoder.decodeString(new byte[] {}, ""));
			ex.printStackTrace();
		}

		// schedule the next timeout check
		scheduleTimeout();
	}

	/**
	 * Reschedules the timeout check on the main handler.
	 */
	private void scheduleTimeout() {
		try {
			AppContextHolder.getMainHandler().removeCallbacks(timeoutTask);
		} catch (Exception ex) {
		}
		try {
			AppContextHolder.getMainHandler().postDelayed(timeoutTask, timeoutSeconds * 1000);
		} catch (Exception ex) {
		}
	}

	/**
	 * Task posted on the main handler every timeoutSeconds
	 */
	private final Runnable timeoutTask = new TimeoutRunnable(this);

	final long elapsedTime() {
		return wallClockBase + (SystemClock.elapsedRealtime() - elapsedBase);
	}

	/**
	 * Starts a session with a new ID and sets the session to active state.
	 */
	private void beginSession() {
		sessionStart = elapsedTime();
		random.setSeed(System.currentTimeMillis() + SystemClock.elapsedRealtime());

		// only change the session token when needed
		if (this.newSession) {
			this.sessionId = "" + sessionStart + this.random.nextInt(1000);

			this.sessionIdTime = sessionStart;
			this.newSession = false;
		}

		this.lastCheckpoint = sessionStart;
		this.sessionActive = true;

		// update timeout
		scheduleTimeout();
	}

	/**
	 * Starts a new session when no interval was recorded within the timeout
	 * plus ten seconds.
	 */
	final void checkTimeout() {
		if (elapsedTime() - lastCheckpoint > (timeoutSeconds + 10) * 1000) {
			this.newSession = true;
			if (listener != null) {
				listener.onSessionExpired();
			}
			beginSession();
		}
	}

	/**
	 * Reports a custom timer event to the listener while the session is
	 * active.
	 * 
	 * @param timer
	 *            The name of the timer
	 * @param start
	 *            The start time (millis)
	 * @param duration
	 *            The duration (millis)
	 */
	private void reportTimer(String sessionId, long sessionIdTime, String timer, long start, long duration) {
		if (!sessionActive)
			return;
		listener.onTimer(sessionId, sessionIdTime, timer, start, duration);
	}

	private void setupApp(Application application) {
	}
}
