/*
 * A lazily created singleton between the app and a BillingStore. The app calls init and then
 * loadSkus. querySkus sends each SKU group to the helper, or queues the request while billing
 * isn't ready so ConnectionSetupTask can replay it. The details listeners set the shared ready and
 * purchased flags as results arrive. As the helper's PurchaseListener, it turns purchase updates
 * into StoreCallbacks events. The price getters delegate straight to the helper.
 */
package com.britelix.inmobi.common.store;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArraySet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import app.codec2.XorDecoder;
import com.britelix.inmobi.common.log.AppLogger;

class StoreManager implements PurchaseListener {
	/**
	 * Holder idiom: class initialization builds the instance once, on the first getInstance call.
	 */
	private static final class InstanceHolder {
		static final StoreManager INSTANCE = new StoreManager();
	}

	public static StoreManager getInstance() {
		return InstanceHolder.INSTANCE;
	}

	private static String TAG = "";

	static {
		TAG = XorDecoder.decodeString(new byte[]{}, "");
	}

	private Context context;
	private BillingStore billingHelper;
	private Set<String> inAppSkus;
	private Set<String> subsSkus;
	/**
	 * Both ready flags start true, so isPurchaseAvailable can pass before any query. querySkus
	 * clears a flag and a details listener sets it again.
	 */
	boolean inAppReady, subsReady;
	boolean inAppPurchased, subsPurchased;
	/**
	 * Guarded by this object's lock through the synchronized querySkus and runPendingQueries.
	 */
	private final List<Runnable> pendingQueries = new ArrayList<>();

	private StoreManager() {
		inAppReady = subsReady = true;
		inAppPurchased = subsPurchased = false;
		inAppSkus = new ArraySet<>();
		subsSkus = new ArraySet<>();
	}

	/**
	 * Must run before the price and purchase methods, which use billingHelper without a null
	 * check. Calling it again replaces the helper.
	 */
	public void init(Context context) {
		this.context = context;
		billingHelper = new BillingStore(this.context, this);
	}

	/**
	 * Billing must be ready, and then either both ready flags or both purchased flags must hold.
	 * Example: after in-app SKUs are queried, inAppReady is false until the result arrives. With
	 * both purchased flags still false, this returns false even if the helper is ready.
	 */
	public boolean isPurchaseAvailable() {
		boolean billingReady = billingHelper != null && billingHelper.isReady();
		boolean skusReady = inAppReady && subsReady;
		boolean hasPurchases = inAppPurchased && subsPurchased;
		boolean isReady = (billingHelper != null && billingReady)
				&& (skusReady || hasPurchases);
		String log = XorDecoder.decodeString(new byte[]{}, "") + isReady
				+ XorDecoder.decodeString(new byte[]{}, "") + billingReady
				+ XorDecoder.decodeString(new byte[]{}, "") + inAppReady
				+ XorDecoder.decodeString(new byte[]{}, "") + subsReady
				+ XorDecoder.decodeString(new byte[]{}, "") + inAppPurchased
				+ XorDecoder.decodeString(new byte[]{}, "") + subsPurchased;

		return isReady;
	}

	@Override
	public void onErrorCode(int code) {
		StoreCallbacks.listener.onErrorCode(code);
	}

	@Override
	public void onLog(String log, int error) {
		log = XorDecoder.decodeString(new byte[]{}, "") + log + XorDecoder.decodeString(new byte[]{}, "") + error;
	}

	public void onResume(Activity activity) {
		// Each resume queries purchase history again for two type strings. It does nothing while
		// billing isn't ready.
		restorePurchases();
	}

	public String getPriceCurrencyCode(String sku) {
		return billingHelper.getPriceCurrencyCode(sku);
	}

	public void restorePurchases() {
		if (billingHelper != null && billingHelper.isReady()) {
			billingHelper.queryPurchaseHistory(XorDecoder.decodeString(new byte[]{}, ""));
			billingHelper.queryPurchaseHistory(XorDecoder.decodeString(new byte[]{}, ""));
		}
	}

	public boolean hasPurchase(String sku) {
		return ((billingHelper != null) && billingHelper.isSkuSaved(sku));
	}

	public String getFormattedPrice(String sku) {
		return billingHelper.getFormattedPrice(sku);
	}

	public String getOriginalPrice(String sku) {
		return billingHelper.getOriginalPrice(sku);
	}

	public long getPriceAmountMicros(String sku) {
		return billingHelper.getPriceAmountMicros(sku);
	}

	@Override
	public void onReady() {

	}

	/**
	 * Synchronized so the readiness check and the queueing can't interleave with
	 * runPendingQueries.
	 */
	private synchronized void querySkus(String skuType, String[] skuArray) {
		if (billingHelper == null || !billingHelper.isReady()) {
			// The type's ready flag is not cleared until the query actually runs.
			pendingQueries.add(() -> querySkus(skuType, skuArray));
			return;
		}

		List<String> skuList = new ArrayList<>(Arrays.asList(skuArray));
		if (TextUtils.equals(XorDecoder.decodeString(new byte[]{}, ""), skuType)) {
			// Clearing this type's flag keeps isPurchaseAvailable false until its listener reports
			// back.
			inAppReady = false;
		} else {
			subsReady = false;
		}

		String log = XorDecoder.decodeString(new byte[]{}, "") + skuList.toString();

		// The older query gets a type string mapped from skuType. Its listener still receives the
		// unmapped skuType for its flag logic.
		if (billingHelper.isFeatureAvailable()) {
			billingHelper.queryProductDetails(skuType, skuList, new ProductDetailsListener(this, skuType));
		} else {
			String fallbackSkuType = TextUtils.equals(XorDecoder.decodeString(new byte[]{}, ""), skuType) ? XorDecoder.decodeString(new byte[]{}, "") : XorDecoder.decodeString(new byte[]{}, "");
			billingHelper.querySkuDetails(fallbackSkuType, skuList,
					new SkuDetailsListener(this, skuType));
		}
	}

	/** Runs the catalogue queries asked for before billing was connected. */
	synchronized void runPendingQueries() {
		// Copy and clear first, because a replayed query that finds billing still not ready
		// appends to pendingQueries again. The nested synchronized call is allowed because Java
		// locks are reentrant.
		List<Runnable> queries = new ArrayList<>(pendingQueries);
		pendingQueries.clear();
		for (Runnable query : queries) {
			query.run();
		}
	}

	public boolean launchPurchaseFlow(Activity activity, String sku, String accountId, String profileId) {
		boolean started = billingHelper.launchPurchaseFlow(activity, sku, accountId, profileId);
		String log = XorDecoder.decodeString(new byte[]{}, "") + started;
		return started;
	}

	/**
	 * SKUs are recorded before querying so onPurchaseUpdated can classify purchases. A null or
	 * empty array skips both steps for that group. Duplicates collapse in the sets but still reach
	 * the query.
	 */
	public void loadSkus(String[] inAppSkuArray, String[] subsSkuArray) {
		String log = XorDecoder.decodeString(new byte[]{}, "");
		if (inAppSkuArray != null && inAppSkuArray.length > 0) {
			inAppSkus.addAll(Arrays.asList(inAppSkuArray));
			querySkus(XorDecoder.decodeString(new byte[]{}, ""), inAppSkuArray);
		}
		if (subsSkuArray != null && subsSkuArray.length > 0) {
			subsSkus.addAll(Arrays.asList(subsSkuArray));
			querySkus(XorDecoder.decodeString(new byte[]{}, ""), subsSkuArray);
		}
	}

	public void onPause(Activity activity) {

	}

	@Override
	public void onPurchaseUpdated(Purchase purchase) {
		ArrayList<String> skuArray = purchase.getProducts();
		String log = XorDecoder.decodeString(new byte[]{}, "") + skuArray;
		if (skuArray.isEmpty()) {
			log = XorDecoder.decodeString(new byte[]{}, "");
			return;
		}
		// Only the first product decides the route, even for a purchase with several products.
		String firstProduct = skuArray.get(0);
		DebugLog.logInfo(TAG,
				XorDecoder.decodeString(new byte[]{}, "") + purchase.toString());
		if (TextUtils.isEmpty(firstProduct)) {
			Log.e(TAG,
					XorDecoder.decodeString(new byte[]{}, ""));
			return;
		}

		// Acknowledgement is attempted for every purchase that reaches here, before the
		// subscription check runs. If it returns false, an in-app SKU can still take the next
		// branch.
		if (billingHelper.acknowledgePurchase(purchase)
				&& subsSkus.contains(firstProduct)) {
			log = XorDecoder.decodeString(new byte[]{}, "");
			AppLogger.log(XorDecoder.decodeString(new byte[]{}, ""), 1, true);
			String packageName = "";
			// If parsing fails, the stack trace is printed and an empty string is passed on.
			try {
				JSONObject obj = new JSONObject(purchase.getOriginalJson());
				obj.put(XorDecoder.decodeString(new byte[]{}, ""),
						context.getPackageName());
				packageName = obj.toString();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			StoreCallbacks.listener.onPurchaseSaved(packageName);
		} else if (inAppSkus.contains(firstProduct)) {
			log = XorDecoder.decodeString(new byte[]{}, "");
			AppLogger.log(XorDecoder.decodeString(new byte[]{}, ""), 1, true);
			StoreCallbacks.listener.onPurchaseReceived(purchase.getOriginalJson(),
					purchase.getSignature());
		}
	}

	@Override
	public void onPurchaseResult(BillingResult result, Purchase purchase, String errorMsg) {
		StoreCallbacks.listener.onPurchaseResult(result, purchase, errorMsg);
	}
}
