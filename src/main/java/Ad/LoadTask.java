package Ad;

import ads.AdManager;

class LoadTask implements Runnable {
    final String adId;

    LoadTask(String interstitialId) {
        this.adId = interstitialId;
    }

    @Override
    public void run() {
        AdManager.getInstance().setCampaign(adId);
    }
}
