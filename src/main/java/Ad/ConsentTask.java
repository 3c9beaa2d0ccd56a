/*
 * Runnable that, when run, asks the AdManager singleton to show the offerwall with the placement
 * and flag captured at construction.
 */
package Ad;

import ads.core.AdManager;

class ConsentTask implements java.lang.Runnable {

    final String placement;
    final boolean enabled;

    ConsentTask(String arg1, boolean arg2) {
        placement = arg1;
        enabled = arg2;
    }

    public void run() {
        AdManager.getInstance().showOfferwall(placement, enabled);
    }
}
