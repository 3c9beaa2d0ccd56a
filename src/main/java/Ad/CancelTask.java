/*
 * Runnable that dismisses the house banner for the stored ad id when it runs.
 */
package Ad;

import ads.core.AdManager;

class CancelTask implements Runnable {
    final String adId;

    CancelTask(String str) {
        adId = str;
    }

    @Override
    public void run() {
        AdManager.getInstance().dismissHouseBanner(adId);
    }
}
