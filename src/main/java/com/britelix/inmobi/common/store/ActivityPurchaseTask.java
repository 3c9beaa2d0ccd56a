/*
 * Holds one purchase request (activity, SKU and two IDs) so StoreFacade can post it to the
 * StoreCallbacks handler and start the purchase flow later, on that handler's thread.
 */
package com.britelix.inmobi.common.store;

import android.app.Activity;

class ActivityPurchaseTask implements Runnable {
  final Activity activity;
  final String sku;
  final String accountId;
  final String profileId;

  ActivityPurchaseTask(Activity activity, String sku, String accountId, String profileId) {
    this.activity = activity;
    this.sku = sku;
    this.accountId = accountId;
    this.profileId = profileId;
  }

  @Override
  public void run() {
    // The boolean from launchPurchaseFlow is dropped, so whoever posted this task gets no result
    // back.
    StoreManager.getInstance().launchPurchaseFlow(activity, sku, accountId, profileId);
  }
}
