/*
 * Callbacks a billing store sends to its owner: readiness, purchase results and updates, error
 * codes and log events. StoreManager implements it and forwards results and errors to
 * StoreCallbacks.listener.
 */
package com.britelix.inmobi.common.store;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

public interface PurchaseListener {
    void onReady();

    void onPurchaseResult(BillingResult result, Purchase purchase, String date);

    void onPurchaseUpdated(Purchase purchase);

    void onErrorCode(int code);

    void onLog(String tag, int error);
}
