/*
 * A Runnable that only clears the manager's loading flag; it does not stop the network's own load.
 */
package ads.bigo;

class InterstitialTimeoutTask implements Runnable {
    final InterstitialAdManager manager;

    InterstitialTimeoutTask(InterstitialAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.loading = false;
    }
}
