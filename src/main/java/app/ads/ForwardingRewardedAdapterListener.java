/*
 * Settles the owning CustomRewardedAdapter's load from provider callbacks: onLoaded finishes it
 * and onFailed fails it. Shown, closed, impression and click callbacks are ignored, as is every
 * placement argument.
 */
package app.ads;

import listeners.AdCallback;

class ForwardingRewardedAdapterListener implements AdCallback {

    final CustomRewardedAdapter owner;

    ForwardingRewardedAdapterListener(CustomRewardedAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onLoaded(String placement) {
        owner.finishLoad();
    }

    @Override
    public void onShown(String placement) {
    }

    @Override
    public void onClosed(String placement) {
    }

    @Override
    public void onImpression(String placement) {
    }

    @Override
    public void onClick(String placement) {
    }

    @Override
    public void onFailed(String placement) {
        owner.failLoad();
    }
}
