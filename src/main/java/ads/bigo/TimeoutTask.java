/*
 * Runnable that clears the reward manager's loading flag when loadAd's 8000 ms timeout runs.
 */
package ads.bigo;

class TimeoutTask implements Runnable {
    final RewardVideoAdManager manager;

    TimeoutTask(RewardVideoAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.loading = false;
    }
}
