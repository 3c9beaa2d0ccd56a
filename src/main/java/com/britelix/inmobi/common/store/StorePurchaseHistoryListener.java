/*
 * Receives the purchase history queried by a PurchaseHistoryTask and hands every record, rebuilt
 * as a Purchase, to the task owner's consumePurchases in one list. An empty or null history only
 * logs, and a non-OK result starts no consume. Any exception in the handler, including one thrown
 * from consumePurchases, is caught and printed, so it does not reach the billing library.
 */
package com.britelix.inmobi.common.store;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;

import java.util.ArrayList;
import java.util.List;

import app.codec2.XorDecoder;

class StorePurchaseHistoryListener implements PurchaseHistoryResponseListener {
    final PurchaseHistoryTask owner;

    StorePurchaseHistoryListener(PurchaseHistoryTask task) {
        owner = task;
    }

    @Override
    public void onPurchaseHistoryResponse(@NonNull BillingResult result, @Nullable List<PurchaseHistoryRecord> purchaseHistoryRecordList) {
        try {
            if (result.getResponseCode() == 0) {
                if (purchaseHistoryRecordList != null && !purchaseHistoryRecordList.isEmpty()) {
                    List<Purchase> correctPurchases = new ArrayList<>();

                    for (PurchaseHistoryRecord record : purchaseHistoryRecordList) {
                        // Each Purchase is built from the record's own JSON and signature so
                        // consumePurchases can treat history records like live purchases;
                        // Purchase's constructor parses that JSON and throws on malformed text,
                        // which the catch below handles.
                        correctPurchases.add(new Purchase(record.getOriginalJson(), record.getSignature()));
                    }

                    DebugLog.logInfo(XorDecoder.decodeString(new byte[]{}, ""), XorDecoder.decodeString(new byte[]{}, "") + result + XorDecoder.decodeString(new byte[]{}, "") + purchaseHistoryRecordList);

                    owner.owner.consumePurchases(correctPurchases);
                } else {
                    DebugLog.logInfo(XorDecoder.decodeString(new byte[]{}, ""), XorDecoder.decodeString(new byte[]{}, ""));
                }
                return;
            }
            XorDecoder.decodeString(new byte[]{}, "");
            String.format(XorDecoder.decodeString(new byte[]{}, ""), result.getResponseCode(), result.getDebugMessage());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
