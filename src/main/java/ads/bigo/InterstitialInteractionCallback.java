/*
 * Relays the show events of a loaded Bigo interstitial to its InterstitialAdManager. Each event
 * first updates the manager's shared fields (showing, ad, and loading through stopLoading), then
 * reaches the manager's listener when one is set. The load callback attaches a fresh instance to
 * each ad it loads, so these events only follow a successful load.
 */
package ads.bigo;

import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdInteractionListener;

import app.codec2.XorDecoder;

class InterstitialInteractionCallback implements AdInteractionListener {
    final InterstitialAdManager manager;

    InterstitialInteractionCallback(InterstitialAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdClicked() {
        manager.trackEvent(XorDecoder.decodeString(new byte[]{}, ""), XorDecoder.decodeString(new byte[]{}, ""), manager.slotId, XorDecoder.decodeString(new byte[]{}, ""), XorDecoder.decodeString(new byte[]{}, ""), 0d, "", "", XorDecoder.decodeString(new byte[]{}, ""), manager.slotId);
        if (manager.listener != null) {
            manager.listener.onAdClicked();
        }
    }

    @Override
    public void onAdClosed() {
        manager.trackEvent(XorDecoder.decodeString(new byte[]{}, ""), XorDecoder.decodeString(new byte[]{}, ""), manager.slotId, XorDecoder.decodeString(new byte[]{}, ""), XorDecoder.decodeString(new byte[]{}, ""), 0d, "", "", XorDecoder.decodeString(new byte[]{}, ""), manager.slotId);
        // A close ends the show: showing is cleared and the spent ad is dropped, so the manager no
        // longer holds it.
        manager.showing = false;
        manager.stopLoading();
        manager.ad = null;
        if (manager.listener != null) {
            manager.listener.onAdClosed();
        }
    }

    @Override
    public void onAdError(AdError error) {
        // An error while showing resets the same state as a close, but it reports onAdError
        // instead of onAdClosed.
        manager.stopLoading();
        manager.showing = false;
        manager.ad = null;
        if (manager.listener != null) {
            manager.listener.onAdError(error);
        }
    }

    @Override
    public void onAdImpression() {
        // The ad is dropped as soon as it is seen, before the close arrives, so the spent ad is
        // not kept as the manager's ad.
        manager.ad = null;
        manager.trackEvent(XorDecoder.decodeString(new byte[]{}, ""), XorDecoder.decodeString(new byte[]{}, ""), manager.slotId, XorDecoder.decodeString(new byte[]{}, ""), XorDecoder.decodeString(new byte[]{}, ""), 0d, "", "", XorDecoder.decodeString(new byte[]{}, ""), manager.slotId);
        manager.showing = true;
        if (manager.listener != null) {
            manager.listener.onAdImpression();
        }
    }

    @Override
    public void onAdOpened() {
    }
}
