package com.britelix.inmobi.common.store;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.r_2;

public interface StoreEvents {
	void onPurchaseResult(BillingResult result, r_2 purchase, String data);

	void onReady();

	void onErrorCode(int code);

	void onPurchaseReceived(String orderId, String data);

	void onPurchaseSaved(String orderId);
}
