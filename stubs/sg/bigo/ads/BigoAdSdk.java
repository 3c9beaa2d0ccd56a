// Stand-in for the Bigo Ads SDK (sg.bigo.ads.BigoAdSdk), which can't be had here.
// Loads answer on the main looper from what a test or run scripted for the slot id:
// fill(slot, price) or fail(slot, code); an unscripted slot answers no fill.
package sg.bigo.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BigoAdSdk {

    public interface InitListener {
        void onInitialized();
    }

    private static boolean initialized;
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final Map<String, Deque<Object[]>> script = new HashMap<>();
    private static final Map<String, Integer> loads = new HashMap<>();
    /** Win/loss notices sent through AdBid, in order ("win slot price bidder" / "loss slot price bidder reason"). */
    public static final List<String> notices = new ArrayList<>();

    public static boolean isInitialized() {
        return initialized;
    }

    public static void initialize(Context context, AdConfig config, InitListener listener) {
        main.post(() -> {
            initialized = true;
            if (listener != null) listener.onInitialized();
        });
    }

    /** Scripts the next load of the slot to fill with a bid at this price. */
    public static void fill(String slotId, double price) {
        queue(slotId).add(new Object[]{price});
    }

    /** Scripts the next load of the slot to fail with this error code. */
    public static void fail(String slotId, int code) {
        queue(slotId).add(new Object[]{code});
    }

    /** How many loads the slot has had. */
    public static int loads(String slotId) {
        Integer n = loads.get(slotId);
        return n == null ? 0 : n;
    }

    private static Deque<Object[]> queue(String slotId) {
        Deque<Object[]> q = script.get(slotId);
        if (q == null) script.put(slotId, q = new ArrayDeque<>());
        return q;
    }

    /** Used by the loaders: the next scripted answer, Double (price) or Integer (error code). */
    public static void load(String slotId, java.util.function.Consumer<Object> answer) {
        loads.put(slotId, loads(slotId) + 1);
        Object[] next = queue(slotId).poll();
        main.post(() -> answer.accept(next == null ? (Object) 1001 : next[0]));
    }

    public static void post(Runnable r) {
        main.post(r);
    }
}
