/*
 * Adapter on AdManager's banner callback path: each of the six AdCallback events is passed on,
 * with the same placement, to the owner's forwardListener.
 */
package ad.waterfall;

import listeners.AdCallback;

class BannerForwarder implements AdCallback {

    final AdManager owner;

    BannerForwarder(AdManager owner) {
        this.owner = owner;
    }

    @Override
    public void onLoaded(String placement) {
        // forwardListener is read on every event, so a listener set or cleared on the owner later
        // takes effect at once; while it is null, events are dropped.
        if (owner.forwardListener != null) {
            owner.forwardListener.onLoaded(placement);
        }
    }

    @Override
    public void onShown(String placement) {
        if (owner.forwardListener != null) {
            owner.forwardListener.onShown(placement);
        }
    }

    @Override
    public void onClosed(String placement) {
        if (owner.forwardListener != null) {
            owner.forwardListener.onClosed(placement);
        }
    }

    @Override
    public void onImpression(String placement) {
        if (owner.forwardListener != null) {
            owner.forwardListener.onImpression(placement);
        }
    }

    @Override
    public void onClick(String placement) {
        if (owner.forwardListener != null) {
            owner.forwardListener.onClick(placement);
        }
    }

    @Override
    public void onFailed(String placement) {
        if (owner.forwardListener != null) {
            owner.forwardListener.onFailed(placement);
        }
    }
}
