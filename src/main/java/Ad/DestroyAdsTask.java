/*
 * Runnable that asks the AdManager singleton to release the waterfall's native ads when it runs.
 */
package Ad;

import ads.core.AdManager;

class DestroyAdsTask implements java.lang.Runnable {

    public void run() {
        AdManager.getInstance().destroyAds();
    }
}
