package ads;

import ads.core2.AdBid2;
import ads.core2.AdEventListener;
import bidding.AdRequest;

class TaskListenerForwarder implements AdEventListener {
    final TaskManager owner;

    TaskListenerForwarder(TaskManager taskManager) {
        this.owner = taskManager;
    }

    @Override
    public void onAdLoaded(AdBid2 bid) {
        if (this.owner.listener != null) {
            this.owner.listener.onAdLoaded(bid);
        }
    }

    @Override
    public void onAdImpression(AdBid2 bid) {
        if (this.owner.listener != null) {
            this.owner.listener.onAdImpression(bid);
        }
        if (bid instanceof AdRequest) {
            ((AdRequest) bid).markShown();
        }
    }

    @Override
    public void onAdClicked(AdBid2 bid) {
        if (this.owner.listener != null) {
            this.owner.listener.onAdClicked(bid);
        }
    }

    @Override
    public void onAdClosed(AdBid2 bid) {
        if (this.owner.listener != null) {
            this.owner.listener.onAdClosed(bid);
        }
    }

    @Override
    public void onAdFailed(AdBid2 bid) {
        if (this.owner.listener != null) {
            this.owner.listener.onAdFailed(bid);
        }
    }
}
