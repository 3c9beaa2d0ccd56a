// Stand-in for the rewarded offer unit of the ad network behind network.NetworkItem (the code
// hides the network's name). Its price is the offer's, as the code passes it. A load answers on
// the main looper: loaded, unless a test or run scripted fail(offerId). A show reports
// impression and closed.
package network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.Set;

import model.QueuedItem;

public class NetworkItem extends QueuedItem {
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final Set<String> failing = new HashSet<>();

    private final String offerId;
    private boolean ready;

    public NetworkItem(Context context, String sdkType, String placementId, String offerId, double price, ViewGroup container) {
        super(context, offerId, price);
        this.offerId = offerId;
    }

    /** Scripts the loads of this offer to fail. */
    public static void fail(String offerId) {
        failing.add(offerId);
    }

    @Override
    public boolean isLoaded() {
        return ready;
    }

    @Override
    public void load() {
        main.post(() -> {
            if (getItemListener() == null) return;
            if (failing.contains(offerId)) {
                getItemListener().onItemFailed(1, "no fill");
            } else {
                ready = true;
                getItemListener().onItemLoaded(this);
            }
        });
    }

    @Override
    public void prepareAd() {
        if (!ready) return;
        ready = false;
        main.post(() -> {
            if (getLoadListener() == null) return;
            getLoadListener().onAdImpression();
            getLoadListener().onAdClosed();
        });
    }
}
