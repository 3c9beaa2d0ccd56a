package Ad;

import app.ads3.AdManager;

class ProcessTask implements Runnable {
    final String adId;

    ProcessTask(String str) {
        adId = str;
    }

    @Override
    public void run() {
        AdManager.getInstance().requestAd(adId);
    }
}
