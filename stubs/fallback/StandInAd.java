// Stand-in for the ad network SDK behind fallback.*: common part of its hosts. A host loads once
// listened to (and when the app asks); loads answer on the main looper with what was scripted
// (fill/fail); shows report shown, impression and closed, then the host loads again.
package fallback;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;

import listeners.AdCallback;

public abstract class StandInAd {
    private final ArrayDeque<Double> scripted = new ArrayDeque<>();
    private AdCallback listener;
    private boolean ready;
    private boolean loading;
    private double price;
    private int loads;
    private String placement = "";

    /** Scripts the next load to fill with an ad bid at {@code price}. */
    public void fill(double price) {
        scripted.add(price);
    }

    /** Scripts the next load to fail. */
    public void fail() {
        scripted.add(Double.NaN);
    }

    private static void post(Runnable r, long delay) {
        new Handler(Looper.getMainLooper()).postDelayed(r, delay);
    }

    /** Like the SDK, a host starts loading once the app listens to it. */
    void listen(AdCallback listener) {
        this.listener = listener;
        startLoad();
    }

    void startLoad() {
        if (ready || loading) return;
        loading = true;
        post(() -> {
            loading = false;
            Double bid = scripted.poll();
            if (bid == null || bid.isNaN()) {
                if (listener != null) listener.onFailed(placement);
                return;
            }
            ready = true;
            price = bid;
            loads++;
            if (listener != null) listener.onLoaded(placement);
        }, 0);
    }

    boolean ready() {
        return ready;
    }

    double price() {
        return ready ? price : 0;
    }

    String token() {
        return ready ? "bid-" + loads : "";
    }

    void present(String where) {
        final String p = where == null ? "" : where;
        placement = p;
        if (!ready) {
            post(() -> { if (listener != null) listener.onFailed(p); }, 0);
            return;
        }
        ready = false;
        post(() -> {
            if (listener != null) {
                listener.onShown(p);
                listener.onImpression(p);
            }
        }, 0);
        post(() -> {
            if (listener != null) listener.onClosed(p);
            post(this::startLoad, 1000);
        }, 0);
    }
}
