/*
 * Runnable that asks the ads.core manager to refresh the offerwall balance for the stored id.
 */
package Ad;

import ads.core.AdManager;

class LoadTask implements Runnable {
    final String adId;

    LoadTask(String interstitialId) {
        this.adId = interstitialId;
    }

    @Override
    public void run() {
        AdManager.getInstance().refreshOfferwallBalance(adId);
    }
}
