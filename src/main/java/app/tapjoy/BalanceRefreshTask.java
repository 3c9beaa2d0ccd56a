/*
 * Runnable that asks its TapjoyProvider to fetch the current currency balance when run;
 * PlacementListener posts it with a delay on the main handler.
 */
package app.tapjoy;

class BalanceRefreshTask implements Runnable {
    final TapjoyProvider owner;

    BalanceRefreshTask(TapjoyProvider owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.refreshBalance();
    }
}
