/*
 * Relays AdCallback events from AdManager to the owning AdProvider's callback, passing the
 * placement string through unchanged. Each event is dropped when the owner has no callback, and
 * only onLoaded also marks the owner's load finished.
 */
package app.ads;

import listeners.AdCallback;

class ForwardingAdListener implements AdCallback {

    final AdProvider owner;

    ForwardingAdListener(AdProvider owner) {
        this.owner = owner;
    }

    @Override
    public void onLoaded(String placement) {
        if (owner.getCallback() != null) {
            owner.getCallback().onLoaded(placement);
        }
        // Sits outside the null check and after the callback, so the load completes even when no
        // callback is attached.
        owner.finishLoad();
    }

    @Override
    public void onShown(String placement) {
        if (owner.getCallback() != null) {
            owner.getCallback().onShown(placement);
        }
    }

    @Override
    public void onClosed(String placement) {
        if (owner.getCallback() != null) {
            owner.getCallback().onClosed(placement);
        }
    }

    @Override
    public void onImpression(String placement) {
        if (owner.getCallback() != null) {
            owner.getCallback().onImpression(placement);
        }
    }

    @Override
    public void onClick(String placement) {
        if (owner.getCallback() != null) {
            owner.getCallback().onClick(placement);
        }
    }

    @Override
    public void onFailed(String placement) {
        if (owner.getCallback() != null) {
            owner.getCallback().onFailed(placement);
        }
    }
}
