/*
 * Runnable that calls dismissAd on the ads.core manager with the stored id.
 */
package Ad;

import ads.core.AdManager;

class ResumeTask implements Runnable {
    final String adId;

    ResumeTask(String str) {
        adId = str;
    }

    @Override
    public void run() {
        AdManager.getInstance().dismissAd(adId);
    }
}
