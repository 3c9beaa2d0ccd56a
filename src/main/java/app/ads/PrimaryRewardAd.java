/*
 * Adapts the AdLoadQueue singleton to the rewarded interface, registering a
 * ForwardingPrimaryRewardListener held in a field. Preparing pops a ready item, and the reward
 * amount is the queue's top price.
 */
package app.ads;

import ads.AdLoadQueue;
import ads.core2.AdListener;
import ads.core2.BaseRewardAd;
import android.content.Context;
import app.codec2.XorDecoder;

/** The rewarded unit over the offer queue of {@link AdLoadQueue}. */
public class PrimaryRewardAd extends BaseRewardAd {

    private AdListener listener = new ForwardingPrimaryRewardListener(this);

    public PrimaryRewardAd(Context context, String adUnitId) {
        super(context, adUnitId);
        this.setUnitId(XorDecoder.decodeString(new byte[]{}, ""));
        AdLoadQueue.getInstance().setListener(listener);
    }

    @Override
    public void prepareAd() {
        // Pops only when items are queued, so preparing on an empty queue is a no-op.
        if (AdLoadQueue.getInstance().hasQueuedItems()) {
            AdLoadQueue.getInstance().popReadyItem();
        }
    }

    @Override
    public boolean isAdAvailable() {
        return AdLoadQueue.getInstance().hasQueuedItems() && AdLoadQueue.getInstance().hasReadyItems();
    }

    @Override
    public double getRewardAmount() {
        return AdLoadQueue.getInstance().getTopPrice();
    }
}
