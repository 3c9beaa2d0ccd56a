package helpers;

import android.content.Context;

import app.tracking.EventTracker;

/** Reports the game's state when it closes: how long the play session lasted (seconds). */
public class StateHelper {
    static final String EVENT_CLOSE = "game_close";

    public static void refreshState(Context context) {
        long seconds = (System.currentTimeMillis() - SessionHelper.getInstance().getStartTime()) / 1000;
        EventTracker.logEventWithCount(context, EVENT_CLOSE, null, (int) seconds);
    }
}
