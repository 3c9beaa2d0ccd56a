package com.britelix.inmobi.common.store;

import android.app.Activity;

class ActivityPurchaseTask implements Runnable {
  final Activity activity;
  final String sku;
  final String skuType;
  final String extra;

  ActivityPurchaseTask(Activity activity, String sku, String skuType, String extra) {
    this.activity = activity;
    this.sku = sku;
    this.skuType = skuType;
    this.extra = extra;
  }

  @Override
  public void run() {
    StoreManager.getInstance().launchPurchaseFlow(activity, sku, skuType, extra);
  }
}
