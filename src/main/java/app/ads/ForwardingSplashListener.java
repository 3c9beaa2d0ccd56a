/*
 * Relays AdCallback events from UnifiedAdsHost to the owning SplashAdProvider's callback, passing
 * the same adKey string through. All six events are forwarded only when a callback is set;
 * onLoaded also marks the owner's load finished afterwards, whether or not a callback is set.
 */
package app.ads;

import listeners.AdCallback;

class ForwardingSplashListener implements AdCallback {

    final SplashAdProvider owner;

    ForwardingSplashListener(SplashAdProvider owner) {
        this.owner = owner;
    }

    @Override
    public void onLoaded(String adKey) {
        if (owner.getCallback() != null) {
            owner.getCallback().onLoaded(adKey);
        }
        // Called outside the null check, so loading completes even when no callback is attached.
        owner.finishLoad();
    }

    @Override
    public void onShown(String adKey) {
        if (owner.getCallback() != null) {
            owner.getCallback().onShown(adKey);
        }
    }

    @Override
    public void onClosed(String adKey) {
        if (owner.getCallback() != null) {
            owner.getCallback().onClosed(adKey);
        }
    }

    @Override
    public void onImpression(String adKey) {
        if (owner.getCallback() != null) {
            owner.getCallback().onImpression(adKey);
        }
    }

    @Override
    public void onClick(String adKey) {
        if (owner.getCallback() != null) {
            owner.getCallback().onClick(adKey);
        }
    }

    @Override
    public void onFailed(String adKey) {
        if (owner.getCallback() != null) {
            owner.getCallback().onFailed(adKey);
        }
    }
}
