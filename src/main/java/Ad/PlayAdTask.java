/*
 * Runnable that holds one placement string and, when run, hands it to AdManager.playAd.
 */
package Ad;

import ads.core.AdManager;

class PlayAdTask implements Runnable {
    final String placement;

    PlayAdTask(String interstitialId) {
        this.placement = interstitialId;
    }

    @Override
    public void run() {
        AdManager.getInstance().playAd(placement);
    }
}
