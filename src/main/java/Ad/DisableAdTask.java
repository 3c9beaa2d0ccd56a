package Ad;

import ads.core.AdManager;

class DisableAdTask implements Runnable {
    final String adId;

    DisableAdTask(String interstitialId) {
        this.adId = interstitialId;
    }

    @Override
    public void run() {
        AdManager.getInstance().playAd(adId);
    }
}
