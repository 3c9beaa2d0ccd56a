package Ad;

import adrequest.AdRequestManager;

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
        AdRequestManager.getInstance().sendEvent(adId, data, index);
    }
}
