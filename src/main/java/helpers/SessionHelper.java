package helpers;

/** The game's play session: it starts anew each time the game calls its session start. */
public class SessionHelper {
    private static final SessionHelper instance = new SessionHelper();
    private long startTime = System.currentTimeMillis();

    public static SessionHelper getInstance() {
        return instance;
    }

    public void clearSession() {
        startTime = System.currentTimeMillis();
    }

    long getStartTime() {
        return startTime;
    }
}
