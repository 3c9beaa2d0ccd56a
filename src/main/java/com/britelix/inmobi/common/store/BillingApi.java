package com.britelix.inmobi.common.store;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import com.android.billingclient.api.B_2;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.q_2;
import com.android.billingclient.api.r_2;

public interface BillingApi {

	void consumePurchases(List<r_2> purchases);

	long getLongValue(String key);

	String getStringValue(String key);

	void clearValue(String key);

	String getRawValue(String key);

	boolean isSkuSaved(String sku);

	void querySkuDetails(String skuType,
						 List<String> skuList, B_2 listener);

	void queryPurchases(String skuType,
						List<String> queryList,
						q_2 listener);
	
	boolean launchBilling(Activity activity,
						  final String sku, final String type,
						  final String productKey);

	boolean isPurchaseValid(r_2 purchase);

	void onPurchasesUpdated(
			@NonNull BillingResult result,
			@Nullable List<r_2> purchases);

	String fetchString(String source);
}
