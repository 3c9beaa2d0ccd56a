package push;

/**
 * Heartbeat task: sends the next heartbeat and schedules the one after it.
 */
final class HeartbeatTask implements Runnable {
    private final PushClient owner;

    HeartbeatTask(PushClient owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.scheduleHeartbeat();
    }
}
