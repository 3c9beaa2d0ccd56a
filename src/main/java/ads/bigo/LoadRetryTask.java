/*
 * Runnable that calls loadAd on its RewardVideoAdManager; RewardLoadCallback posts it after failed
 * loads.
 */
package ads.bigo;

class LoadRetryTask implements Runnable {
    final RewardVideoAdManager manager;

    LoadRetryTask(RewardVideoAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.loadAd();
    }
}
