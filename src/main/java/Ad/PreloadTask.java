/*
 * Runnable that asks the AdManager singleton whether an interstitial is ready for the captured
 * placement and discards the answer.
 */
package Ad;

import ads.core.AdManager;

class PreloadTask implements java.lang.Runnable {
    final String placement;

    PreloadTask(String arg0) {
        placement = arg0;
    }

    public void run() {
        AdManager.getInstance().isAdReady(placement);
    }
}
