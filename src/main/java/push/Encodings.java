package push;

/**
 * Heartbeat task: sends the next heartbeat and schedules the one after it.
 */
final class Encodings implements Runnable {
    private final PushClient owner;

    Encodings(PushClient owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.scheduleHeartbeat();
    }
}
