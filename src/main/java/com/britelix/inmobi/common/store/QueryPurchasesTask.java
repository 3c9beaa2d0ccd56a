/*
 * Queries purchase history for one SKU type and sends the result to PurchaseHistoryListener.
 */
package com.britelix.inmobi.common.store;

import app.codec2.XorDecoder;

class QueryPurchasesTask implements Runnable {
  final BillingManager manager;
  final String skuType;

  QueryPurchasesTask(BillingManager manager, String skuType) {
    this.manager = manager;
    this.skuType = skuType;
  }

  @Override
  public void run() {

    // When skuType equals the decoded type string and the manager reports no subscription support,
    // the query is skipped and no callback follows.
    if (skuType.equals(XorDecoder.decodeString(new byte[]{}, "")) && !manager.isSubscriptionSupported()) {
      return;
    }

    manager.billingClient.queryPurchaseHistoryAsync(skuType, new PurchaseHistoryListener(this));
  }
}
