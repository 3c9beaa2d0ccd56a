package com.britelix.inmobi.common.store;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.r_2;

public interface PurchaseListener {
    void onReady();

    void onPurchaseResult(BillingResult result, r_2 purchase, String date);

    void onPurchaseUpdated(r_2 purchase);

    void onErrorCode(int code);

    void onLog(String tag, int error);
}
