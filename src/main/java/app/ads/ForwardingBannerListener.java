/*
 * Translates placement-based AdCallback events from InterstitialFallbackProvider into calls on the
 * owning BannerAd's event listener, passing the owner rather than the placement. Impressions are
 * ignored, and only a load also marks the owner's load finished.
 */
package app.ads;

import listeners.AdCallback;

class ForwardingBannerListener implements AdCallback {

    final BannerAd owner;

    ForwardingBannerListener(BannerAd owner) {
        this.owner = owner;
    }

    @Override
    public void onLoaded(String placement) {
        // finishLoad runs before the listener is told and even when no listener is set.
        owner.finishLoad();
        if (owner.getEventListener() != null) {
            owner.getEventListener().onAdLoaded(owner);
        }
    }

    @Override
    public void onShown(String placement) {
        if (owner.getEventListener() != null) {
            owner.getEventListener().onAdShown(owner);
        }
    }

    @Override
    public void onClosed(String placement) {
        if (owner.getEventListener() != null) {
            owner.getEventListener().onAdClosed(owner);
        }
    }

    /**
     * Impressions have no counterpart forwarded to the event listener.
     */
    @Override
    public void onImpression(String placement) {
    }

    @Override
    public void onClick(String placement) {
        if (owner.getEventListener() != null) {
            owner.getEventListener().onAdClicked(owner);
        }
    }

    @Override
    public void onFailed(String placement) {
        if (owner.getEventListener() != null) {
            owner.getEventListener().onAdFailed(owner);
        }
    }
}
