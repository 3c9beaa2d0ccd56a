package Ad;

import java.util.ArrayList;
import java.util.List;

import layaair.game.browser.ExportJavaFunction;

/**
 * Delivers results to the game through LayaAir's CallBackToJS; results that come before the
 * game's session start (flushPendingCallbacks) are held and delivered then, in order.
 */
public class AdCallbackRouter extends AbstractEventSink {
    private static final AdCallbackRouter instance = new AdCallbackRouter();
    private final List<String[]> pending = new ArrayList<>();
    private boolean started;

    public static AdCallbackRouter getInstance() {
        return instance;
    }

    @Override
    protected boolean dispatch(String event, String data) {
        synchronized (pending) {
            if (!started) {
                pending.add(new String[]{event, data});
                return true;
            }
        }
        ExportJavaFunction.CallBackToJS(AdCallbackRouter.class, event, data);
        return true;
    }

    public void flushPendingCallbacks() {
        List<String[]> held;
        synchronized (pending) {
            started = true;
            held = new ArrayList<>(pending);
            pending.clear();
        }
        for (String[] callback : held) {
            ExportJavaFunction.CallBackToJS(AdCallbackRouter.class, callback[0], callback[1]);
        }
    }
}
