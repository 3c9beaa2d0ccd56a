/*
 * Stand-in for Google Play Billing Library's PurchaseHistoryResponseListener (Google's AAR is not on Maven Central).
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchaseHistoryResponseListener {
    void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> purchaseHistoryRecordList);
}
