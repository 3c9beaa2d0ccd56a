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
    public void onShow(AdBid2 bid) {
        if (this.owner.listener != null) {
            this.owner.listener.onShow(bid);
        }
        if (bid instanceof AdRequest) {
            ((AdRequest) bid).markShown();
        }
    }

    @Override
    public void onClick(AdBid2 bid) {
        if (this.owner.listener != null) {
            this.owner.listener.onClick(bid);
        }
    }

    @Override
    public void onClose(AdBid2 bid) {
        if (this.owner.listener != null) {
            this.owner.listener.onClose(bid);
        }
    }

    @Override
    public void onError(AdBid2 bid) {
        if (this.owner.listener != null) {
            this.owner.listener.onError(bid);
        }
    }
}
