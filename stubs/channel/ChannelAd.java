// Stand-in for the channel unit of the ad network behind channel.ChannelAd (the code hides the
// network's name), one per entry of ads.AdWaterfall's channel list. A load answers on the main
// looper, after a second, with what a test or run scripted for its channel: fill(channel, price)
// or fail(channel); an unscripted channel answers no fill. A load asked for while one is under
// way is that load. A show reports closed.
package channel;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import ads.core2.AdItem;

public class ChannelAd extends AdItem {
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final Map<String, Deque<Double>> script = new HashMap<>();

    private final String channel;
    private boolean ready;
    private boolean loading;
    private double price;

    public ChannelAd(Context context, String channel) {
        super(context, channel);
        this.channel = channel;
    }

    /** Scripts the next load of the channel to fill at this price. */
    public static void fill(String channel, double price) {
        queue(channel).add(price);
    }

    /** Scripts the next load of the channel to fail. */
    public static void fail(String channel) {
        queue(channel).add(Double.NaN);
    }

    private static Deque<Double> queue(String channel) {
        Deque<Double> q = script.get(channel);
        if (q == null) script.put(channel, q = new ArrayDeque<>());
        return q;
    }

    /** The channel's place in the waterfall, its eCPM from the config. */
    public void setRanking(int ranking) {
        setPrice(ranking);
    }

    /** The load timeout from the config (seconds); the stand-in sets no timer for it. */
    public void setTimeout(int timeout) {
    }

    @Override
    public void load() {
        if (loading || ready) return;
        loading = true;
        super.load();
        Double next = queue(channel).poll();
        main.postDelayed(() -> {
            loading = false;
            finishLoad();
            if (next == null || next.isNaN()) {
                if (getEventListener() != null) getEventListener().onAdFailed(this);
                return;
            }
            ready = true;
            price = next;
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
        });
    }

    @Override
    public double getPrice() {
        return price;
    }
}
