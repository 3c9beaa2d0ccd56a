/*
 * Runnable that, when run, asks the app.ads3 AdManager to request the stored ad id.
 */
package Ad;

import app.ads3.AdManager;

class RequestOffersTask implements Runnable {
    final String adId;

    RequestOffersTask(String str) {
        adId = str;
    }

    @Override
    public void run() {
        AdManager.getInstance().requestAd(adId);
    }
}
