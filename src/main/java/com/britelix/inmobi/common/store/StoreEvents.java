/*
 * Events the store reports through StoreCallbacks.listener. StoreManager passes a purchase's
 * original JSON and signature to onPurchaseReceived, and passes to onPurchaseSaved a JSON string
 * with an added field holding the app package name.
 */
package com.britelix.inmobi.common.store;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

public interface StoreEvents {
	void onPurchaseResult(BillingResult result, Purchase purchase, String data);

	void onReady();

	void onErrorCode(int code);

	void onPurchaseReceived(String orderId, String data);

	void onPurchaseSaved(String orderId);
}
