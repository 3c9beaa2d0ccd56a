// Stand-in for the rewarded unit of the ad network behind banner.BannerLoader (the code hides
// the network's name). It loads at once on the main looper and answers with what a test or run
// scripted for its slot id: fill(slot, price) or fail(slot); an unscripted slot answers no fill.
// A show reports shown and closed, then the unit loads again.
package banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import ads.core2.AdListener;
import base.Banner;

public class BannerLoader extends Banner {
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final Map<String, Deque<Double>> script = new HashMap<>();

    private final String slotId;
    private ViewGroup container;
    private boolean ready;
    private boolean loading;
    private double price;

    public BannerLoader(Context context, String type, String adUnitId, String adSlotId, ViewGroup container) {
        super(context, adUnitId);
        this.slotId = adSlotId;
        this.container = container;
        main.post(this::load);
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

    public void setAdListener(AdListener listener) {
        setListener(listener);
    }

    @Override
    public void bind(ViewGroup container) {
        this.container = container;
    }

    @Override
    public void load() {
        if (ready || loading) return;
        loading = true;
        Double next = queue(slotId).poll();
        main.post(() -> {
            loading = false;
            if (next == null || next.isNaN()) {
                if (getBannerListener() != null) getBannerListener().onLoadFailed(this, 1, "no fill");
                if (getReward() != null) getReward().onAdFailed(this);
                return;
            }
            ready = true;
            price = next;
            if (getBannerListener() != null) getBannerListener().onLoaded(this);
            if (getReward() != null) getReward().onAdLoaded(this);
        });
    }

    @Override
    public void prepareAd() {
        if (!ready) return;
        ready = false;
        main.post(() -> {
            if (getReward() != null) {
                getReward().onAdShown(this);
                getReward().onAdClosed(this);
            }
            load();
        });
    }

    @Override
    public boolean isAdAvailable() {
        return ready;
    }

    @Override
    public double getRewardAmount() {
        return price;
    }
}
