/*
 * Runnable that pauses the house banner for the stored ad id when it runs.
 */
package Ad;

import ads.core.AdManager;

class PauseTask implements Runnable {
    final String adId;

    PauseTask(String interstitialId) {
        this.adId = interstitialId;
    }

    @Override
    public void run() {
        AdManager.getInstance().pauseHouseBanner(adId);
    }
}
