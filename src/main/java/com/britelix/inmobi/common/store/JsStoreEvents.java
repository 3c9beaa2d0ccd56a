/*
 * Forwards each store event to the game's JavaScript as a named callback through
 * ExportJavaFunction. Structured results are sent as JSON strings, simple values as they are.
 */
package com.britelix.inmobi.common.store;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.json.JSONObject;

import layaair.game.browser.ExportJavaFunction;

/** The game's store listener: hands each store event on to the game's JavaScript. */
public class JsStoreEvents implements StoreEvents {

	@Override
	public void onPurchaseResult(BillingResult result, Purchase purchase, String data) {
		JSONObject json = new JSONObject();
		try {
			json.put("code", result.getResponseCode());
			// JSONObject.put with a null value removes the key, so a missing purchase leaves out
			// "purchase".
			json.put("purchase", purchase == null ? null : purchase.getOriginalJson());
			json.put("data", data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Exceptions during building are printed, and the JSON built so far is still sent.
		ExportJavaFunction.CallBackToJS(JsStoreEvents.class, "onPurchaseResult", json.toString());
	}

	@Override
	public void onReady() {
		// Passes whether the store is enabled, not just that it became ready.
		ExportJavaFunction.CallBackToJS(JsStoreEvents.class, "onReady", StoreFacade.isEnabled());
	}

	@Override
	public void onErrorCode(int code) {
		ExportJavaFunction.CallBackToJS(JsStoreEvents.class, "onErrorCode", code);
	}

	@Override
	public void onPurchaseReceived(String orderId, String data) {
		JSONObject json = new JSONObject();
		try {
			json.put("purchase", orderId);
			json.put("signature", data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		ExportJavaFunction.CallBackToJS(JsStoreEvents.class, "onPurchaseReceived", json.toString());
	}

	@Override
	public void onPurchaseSaved(String orderId) {
		ExportJavaFunction.CallBackToJS(JsStoreEvents.class, "onPurchaseSaved", orderId);
	}
}
