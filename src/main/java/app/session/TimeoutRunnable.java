package app.session;

/** The SessionTracker's periodic check: a new session after a timeout, else an interval. */
class TimeoutRunnable implements Runnable {
	final SessionTracker owner;

	TimeoutRunnable(SessionTracker owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.checkTimeout();
		if (owner.sessionActive) {
			owner.recordInterval();
		}
	}
}
