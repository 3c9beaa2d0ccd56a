/*
 * Caches the product details returned by a details query into the store's shared skuDetailsMap,
 * keyed by product id, and then passes the result on to the listener of the SkuDetailsTask that
 * started the query.
 */
package com.britelix.inmobi.common.store;

import java.util.List;

import app.codec2.XorDecoder;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

class SkuDetailsCacheListener implements SkuDetailsResponseListener {
  final SkuDetailsTask task;

  SkuDetailsCacheListener(SkuDetailsTask task) {
    this.task = task;
  }

  @Override
  public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
      // The map is locked while the whole batch is added, so readers that take the same lock see
      // either none or all of it.
      synchronized (task.store.skuDetailsMap) {
        for (SkuDetails skuDetails : skuDetailsList) {
          // Add or update the skuDetails object in the skuDetailsMap
          DebugLog.logInfo(XorDecoder.decodeString(new byte[]{}, ""),
                  XorDecoder.decodeString(new byte[]{}, "") + skuDetails);
          // A product already cached is replaced by the newer details under the same key.
          task.store.skuDetailsMap.put(skuDetails.getSku(), skuDetails);
        }
      }
    }
    // Called outside the lock and whatever the response code, so the caller also learns of
    // failures and of a null list.
    task.listener.onSkuDetailsResponse(billingResult, skuDetailsList);
  }
}
