/*
 * Declares the billing operations a store offers: catalogue queries by SKU type reported through
 * Play Billing listeners, per-SKU price and currency lookups, purchase history, consumption and
 * validity checks, starting a purchase for an account and profile, and a purchase-update callback
 * with the same parameters as the library's PurchasesUpdatedListener.
 */
package com.britelix.inmobi.common.store;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import com.android.billingclient.api.SkuDetailsResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;

public interface BillingApi {

	void consumePurchases(List<Purchase> purchases);

	long getPriceAmountMicros(String sku);

	String getOriginalPrice(String sku);

	void queryPurchaseHistory(String skuType);

	String getFormattedPrice(String sku);

	boolean isSkuSaved(String sku);

	/**
	 * The older SkuDetails query and the newer ProductDetails query sit side by side, so a caller
	 * can use whichever one the connected client supports.
	 */
	void querySkuDetails(String skuType,
						 List<String> skuList, SkuDetailsResponseListener listener);

	void queryProductDetails(String skuType,
						List<String> queryList,
						ProductDetailsResponseListener listener);
	
	boolean launchBilling(Activity activity,
						  final String sku, final String accountId,
						  final String profileId);

	boolean isPurchaseValid(Purchase purchase);

	void onPurchasesUpdated(
			@NonNull BillingResult result,
			@Nullable List<Purchase> purchases);

	String getPriceCurrencyCode(String sku);
}
