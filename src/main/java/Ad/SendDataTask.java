/*
 * Runnable that forwards an ad id, a data string and an index to sendEvent on the app.ads3
 * manager, not the ads.core manager used by the other tasks.
 */
package Ad;

import app.ads3.AdManager;

class SendDataTask implements Runnable {
    final String data;
    final String adId;
    final int index;

    SendDataTask(String interstitialId, String data, int index) {
        adId = interstitialId;
        this.data = data;
        this.index = index;
    }

    @Override
    public void run() {
        AdManager.getInstance().sendEvent(adId, data, index);
    }
}
