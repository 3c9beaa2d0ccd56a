/*
 * Adapts RewardedFallbackProvider to the rewarded interface. Load starts the base load and then
 * the provider's load. The provider's load result returns through
 * ForwardingRewardedAdapterListener, which finishes or fails this unit's load.
 */
package app.ads;

import fallback.RewardedFallbackProvider;
import ads.core2.AdState;
import android.content.Context;

/** A rewarded unit of the waterfall over the fallback network's rewarded host. */
public class CustomRewardedAdapter extends AdState {

    public CustomRewardedAdapter(Context context, String adUnitId) {
        super(context, adUnitId);
        RewardedFallbackProvider.getInstance().setListener(new ForwardingRewardedAdapterListener(this));
    }

    @Override
    public boolean isReady() {
        return RewardedFallbackProvider.getInstance().isReady();
    }

    @Override
    public void load() {
        super.load();
        RewardedFallbackProvider.getInstance().load();
    }

    @Override
    public void showAd() {
        // Showing while not ready does nothing, and no show is recorded.
        if (!isReady()) return;
        recordShow(getPlacement());
        RewardedFallbackProvider.getInstance().show();
    }
}
