/*
 * A Runnable that the load callback posts on the main handler after a code-1000 failure; running
 * it starts a new load.
 */
package ads.bigo;

class InterstitialRetryTask implements Runnable {
    final InterstitialAdManager manager;

    InterstitialRetryTask(InterstitialAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.loadAd();
    }
}
