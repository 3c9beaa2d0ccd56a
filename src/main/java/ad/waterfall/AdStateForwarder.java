/*
 * Keeps the owner's loading flag in step with load events: it turns true when a load starts and
 * false when a load finishes or fails, and each finish or failure then calls refreshRewarded. A
 * cancelled load changes nothing, so loading stays true after a cancel.
 */
package ad.waterfall;

import ads.core2.AdState;
import ads.core2.AdStateListener;

class AdStateForwarder implements AdStateListener {
    final AdWaterfallManager owner;

    AdStateForwarder(AdWaterfallManager owner) {
        this.owner = owner;
    }

    @Override
    public void onLoaded(AdState state) {
        owner.loading = false;
        owner.refreshRewarded();
    }

    @Override
    public void onLoadFailed(AdState state) {
        owner.loading = false;
        owner.refreshRewarded();
    }

    @Override
    public void onLoadCancelled(AdState state) {
        // no-op
    }

    @Override
    public void onLoadStarted(AdState state) {
        owner.loading = true;
    }
}
