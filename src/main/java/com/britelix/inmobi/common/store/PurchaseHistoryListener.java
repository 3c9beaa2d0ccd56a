/*
 * Receives purchase history for one SKU type and rebuilds each record as a Purchase from its JSON
 * and signature. The list goes to the manager's consumePurchases on an OK response. For other
 * response codes nothing goes to the manager.
 */
package com.britelix.inmobi.common.store;

import java.util.ArrayList;
import java.util.List;

import app.codec2.XorDecoder;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;

class PurchaseHistoryListener implements PurchaseHistoryResponseListener {
  final QueryPurchasesTask task;

  PurchaseHistoryListener(QueryPurchasesTask task) {
    this.task = task;
  }

  @Override
  public void onPurchaseHistoryResponse(BillingResult result, List<PurchaseHistoryRecord> purchasesList) {
    try {
      if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
        List<Purchase> purchases = new ArrayList<>();
        // A null list throws inside this loop; the catch below prints it, so nothing is consumed.
        for (PurchaseHistoryRecord aPurchase : purchasesList) {
          purchases.add(new Purchase(aPurchase.getOriginalJson(), aPurchase.getSignature()));
        }

        DebugLog.logInfo(XorDecoder.decodeString(new byte[]{}, ""),
                XorDecoder.decodeString(new byte[]{}, "") + result
                + XorDecoder.decodeString(new byte[]{}, "") + purchases);

        // Even an empty list is passed on when the response is OK.
        task.manager.consumePurchases(purchases);
      } else {
        XorDecoder.decodeString(new byte[]{}, "");
        String message = XorDecoder.decodeString(new byte[]{}, "");
        String.format(message, result.getResponseCode(), result.getDebugMessage());
      }
    } catch (Exception e) {
      // Any exception from building Purchase objects, including bad JSON, ends up here and nothing
      // is consumed.
      e.printStackTrace();
    }
  }
}
