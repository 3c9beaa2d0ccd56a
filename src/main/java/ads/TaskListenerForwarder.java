/*
 * Passes each fullscreen ad event from the adapters TaskManager creates to the listener set
 * through TaskManager.setListener, reading that field on every call and skipping it when null.
 * Impressions also mark the unit as shown when it is an AdRequest.
 */
package ads;

import ads.core2.FullscreenBidUnit;
import ads.core2.AdEventListener;
import bidding.AdRequest;

class TaskListenerForwarder implements AdEventListener {
    final TaskManager owner;

    TaskListenerForwarder(TaskManager taskManager) {
        this.owner = taskManager;
    }

    @Override
    public void onAdLoaded(FullscreenBidUnit bid) {
        if (this.owner.listener != null) {
            this.owner.listener.onAdLoaded(bid);
        }
    }

    @Override
    public void onAdImpression(FullscreenBidUnit bid) {
        if (this.owner.listener != null) {
            this.owner.listener.onAdImpression(bid);
        }
        // Runs whether or not a listener is set, so the shown flag is updated even when no outside
        // listener exists.
        if (bid instanceof AdRequest) {
            ((AdRequest) bid).markShown();
        }
    }

    @Override
    public void onAdClicked(FullscreenBidUnit bid) {
        if (this.owner.listener != null) {
            this.owner.listener.onAdClicked(bid);
        }
    }

    @Override
    public void onAdClosed(FullscreenBidUnit bid) {
        if (this.owner.listener != null) {
            this.owner.listener.onAdClosed(bid);
        }
    }

    @Override
    public void onAdFailed(FullscreenBidUnit bid) {
        if (this.owner.listener != null) {
            this.owner.listener.onAdFailed(bid);
        }
    }
}
