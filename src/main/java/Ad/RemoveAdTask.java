/*
 * Runnable that closes the house banner for the placement passed to the constructor.
 */
package Ad;

import ads.core.AdManager;

class RemoveAdTask implements Runnable {
    final String adId;

    RemoveAdTask(String placement) {
        this.adId = placement;
    }

    @Override
    public void run() {
        AdManager.getInstance().closeHouseBanner(adId);
    }
}
