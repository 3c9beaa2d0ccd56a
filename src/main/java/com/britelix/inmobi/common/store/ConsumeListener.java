/*
 * Handles the result of consuming one purchase. On an OK response the purchase is recorded as
 * handled, the manager's listener is notified and a purchase event goes to StoreFacade. Any other
 * response code leaves all state unchanged.
 */
package com.britelix.inmobi.common.store;

import android.text.TextUtils;

import app.codec2.XorDecoder;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;

class ConsumeListener implements ConsumeResponseListener {
  final BillingManager manager;
  final Purchase purchase;

  ConsumeListener(BillingManager manager, Purchase purchase) {
    this.manager = manager;
    this.purchase = purchase;
  }

  @Override
  public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {

    // Only success updates state; a failed consume is neither recorded nor reported.
    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
      // 저장해놓은 구매를 업데이트시킨다.
      manager.handledPurchases.add(purchase);

      if (manager.listener != null) {
        manager.listener.onPurchaseUpdated(purchase);
        manager.listener.onPurchaseResult(billingResult, purchase, XorDecoder.decodeString(new byte[]{}, ""));
      }

      DebugLog.logDebug(XorDecoder.decodeString(new byte[]{}, ""), XorDecoder.decodeString(new byte[]{},
              "") + purchase.getOriginalJson());

      // An empty SKU skips both the event and resetPendingPurchase, so the pending purchase data
      // stays in place.
      if (!TextUtils.isEmpty(manager.getPurchaseSku(purchase))) {
        long requestId = -1;
        try {
          // If pendingAmount is null or not a number, requestId stays -1; logPurchaseEvent drops
          // values that are not positive.
          requestId = Long.parseLong(manager.pendingAmount);
        } catch (Exception e) {
          e.printStackTrace();
        }
        // Price micros are divided by 1,000,000, so 1990000 becomes 1.99. The last argument comes
        // from StoreFacade.getPrice, which returns the currency code.
        StoreFacade.logPurchaseEvent(StoreConfig.purchaseType, null, manager.getPurchaseSku(purchase),
                XorDecoder.decodeString(new byte[]{}, ""), requestId, purchase.getOrderId(),
                (double) StoreFacade.getPriceMicros(manager.getPurchaseSku(purchase)) / 1000000,
                StoreFacade.getPrice(manager.getPurchaseSku(purchase)));
        // Runs after the event is logged, because the event reads pendingAmount first.
        manager.resetPendingPurchase();
      }
    }
  }
}
