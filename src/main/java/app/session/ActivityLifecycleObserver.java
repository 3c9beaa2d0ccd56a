/*
 * Writes lifecycle transitions into the owning SessionTracker's shared fields and calls its
 * session methods. Started activities are collected, and a resume restarts an inactive session and
 * records an interval. A pause records an interval too, and stopping the last activity ends the
 * session.
 */
package app.session;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Feeds the app's activity lifecycle into its SessionTracker. */
class ActivityLifecycleObserver implements Application.ActivityLifecycleCallbacks {
	final SessionTracker owner;

	ActivityLifecycleObserver(SessionTracker owner) {
		this.owner = owner;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
		owner.activities.add(activity);
	}

	@Override
	public void onActivityResumed(Activity activity) {
		owner.hostActivity = activity;
		owner.resumed = true;
		owner.paused = false;
		if (owner.listener != null) {
			owner.listener.onActivityResumed(activity);
		}
		if (!owner.sessionActive) {
			// The timeout check runs before the session is resumed, and only while no session is
			// active.
			owner.checkTimeout();
			owner.resumeSession();
		}
		owner.recordInterval();
	}

	@Override
	public void onActivityPaused(Activity activity) {
		owner.paused = true;
		owner.resumed = false;
		if (owner.listener != null) {
			owner.listener.onActivityPaused(activity);
		}
		owner.recordInterval();
	}

	@Override
	public void onActivityStopped(Activity activity) {
		owner.removeActivity(activity);
		if (owner.topActivity() == null) {
			owner.endSession("stopped");
		}
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		// Cleared only when the destroyed activity is still the host, since a newer activity may
		// already have resumed and replaced it.
		if (owner.hostActivity == activity) {
			owner.hostActivity = null;
		}
	}
}
