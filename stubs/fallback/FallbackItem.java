// Stand-in for the interstitial unit of the ad network behind fallback.FallbackItem (the code
// hides the network's name). It loads at once and answers on the main looper, after a second,
// with what a test or run scripted for its slot id: fill(slot, price) or fail(slot); an
// unscripted slot answers no fill. A show reports closed, then the unit loads again. Win/loss
// notices are kept in FallbackItem.notices.
package fallback;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.PriceItem;

public class FallbackItem extends PriceItem {
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final Map<String, Deque<Double>> script = new HashMap<>();
    /** Notices sent to the network, in order ("win slot price bidder" / "loss slot price bidder rank"). */
    public static final List<String> notices = new ArrayList<>();

    private final String slotId;
    private boolean ready;
    private boolean loading;
    private double price;

    public FallbackItem(Context context, String type, String appId, String slotId) {
        super(context, type);
        this.slotId = slotId;
        setUnitId(slotId);
        load();
    }

    /** Scripts the next load of the slot to fill at this price. */
    public static void fill(String slotId, double price) {
        queue(slotId).add(price);
    }

    /** Scripts the next load of the slot to fail. */
    public static void fail(String slotId) {
        queue(slotId).add(Double.NaN);
    }

    private static Deque<Double> queue(String slotId) {
        Deque<Double> q = script.get(slotId);
        if (q == null) script.put(slotId, q = new ArrayDeque<>());
        return q;
    }

    @Override
    public void load() {
        if (ready || loading) return;
        loading = true;
        Double next = queue(slotId).poll();
        main.postDelayed(() -> {
            loading = false;
            if (next == null || next.isNaN()) {
                if (getLoadCallback() != null) getLoadCallback().onLoadFailed(this, 1, "no fill");
                if (getEventListener() != null) getEventListener().onAdFailed(this);
                return;
            }
            ready = true;
            price = next;
            if (getLoadCallback() != null) getLoadCallback().onLoaded(this);
            if (getEventListener() != null) getEventListener().onAdLoaded(this);
        }, 1000);
    }

    @Override
    public boolean isAdAvailable() {
        return ready;
    }

    @Override
    public void showAd(Activity activity, String placement) {
        if (!ready) return;
        ready = false;
        setPlacement(placement);
        main.post(() -> {
            if (getEventListener() != null) getEventListener().onAdClosed(this);
            load();
        });
    }

    @Override
    public double getPrice() {
        return price;
    }

    public void notifyWin(double price, String bidder) {
        notices.add("win " + slotId + " " + price + " " + bidder);
    }

    public void notifyLoss(double price, String bidder, int rank) {
        notices.add("loss " + slotId + " " + price + " " + bidder + " " + rank);
    }
}
