package Ad;

import adrequest.AdRequestManager;

class ProcessTask implements Runnable {
    final String adId;

    ProcessTask(String str) {
        adId = str;
    }

    @Override
    public void run() {
        AdRequestManager.getInstance().requestAd(adId);
    }
}
