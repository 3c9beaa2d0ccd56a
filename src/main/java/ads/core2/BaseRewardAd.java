package ads.core2;

import android.content.Context;

/** A rewarded unit; {@link #prepareAd()} presents the ad of the wrapped network. */
public abstract class BaseRewardAd extends BidUnit {
    private AdListener reward;

    public BaseRewardAd(Context context, String adUnit) {
        super(context, adUnit);
    }

    /** Presents the ad. */
    public abstract void prepareAd();

    public abstract boolean isAdAvailable();

    /** The network's live price. */
    public abstract double getRewardAmount();

    @Override
    public boolean isLoaded() {
        return isAdAvailable();
    }

    @Override
    double livePrice() {
        return getRewardAmount();
    }

    public String getName() {
        return getAdUnit();
    }

    /** Shows the ad if one is ready; otherwise the show is refused. */
    public void show() {
        if (!isLoaded()) return;
        prepareAd();
    }

    public void setListener(AdListener listener) {
        this.reward = listener;
    }

    /** Same slot as {@link #setListener}. */
    public void setReward(AdListener listener) {
        this.reward = listener;
    }

    public AdListener getReward() {
        return reward;
    }
}
