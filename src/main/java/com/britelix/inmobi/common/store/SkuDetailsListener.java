/*
 * Handles an older-style SKU details result for one SKU type and updates StoreManager's readiness
 * flags. A failed response only builds a log string and leaves the flags untouched. A success sets
 * the flags for the matching type. Once both the in-app and the subscription flags are true,
 * StoreCallbacks.listener is told the store is ready, so that listener must be set before results
 * arrive.
 */
package com.britelix.inmobi.common.store;

import android.text.TextUtils;

import java.util.List;

import com.android.billingclient.api.SkuDetailsResponseListener;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;

import app.codec2.XorDecoder;

// This listener is used to handle the result of querySkuDetailsAsync
class SkuDetailsListener implements SkuDetailsResponseListener {
    final StoreManager owner;
    final String skuType;

    SkuDetailsListener(StoreManager owner, String skuType) {
        this.owner = owner;
        this.skuType = skuType;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        // A null billingResult is treated as success.
        if (billingResult != null && billingResult.getResponseCode() != BillingResponseCode.OK) {
            XorDecoder.decodeString(new byte[]{}, "");
            String log = XorDecoder.decodeString(new byte[]{}, "") + skuType + XorDecoder.decodeString(new byte[]{}, "") + billingResult.getResponseCode() + XorDecoder.decodeString(new byte[]{}, "") + billingResult.getDebugMessage();
        } else {
            XorDecoder.decodeString(new byte[]{}, "");
            String log = XorDecoder.decodeString(new byte[]{}, "") + skuType;
            // A null list only skips the count, and readiness is still set below.
            if (skuDetailsList != null) {
                XorDecoder.decodeString(new byte[]{}, "");
                log += XorDecoder.decodeString(new byte[]{}, "") + skuDetailsList.size();
            }
            // A match sets both the in-app ready and purchased flags. Any other skuType counts as
            // subscriptions.
            if (TextUtils.equals(skuType, XorDecoder.decodeString(new byte[]{}, "")))
                owner.inAppReady = owner.inAppPurchased = true;
            else owner.subsReady = owner.subsPurchased = true;
        }
        // This also runs after a failure. Example: querySkus clears inAppReady and a success sets
        // it back. If no subscription SKUs were ever queried, subsReady is still true from the
        // constructor, so onReady fires at once.
        if (owner.inAppReady && owner.subsReady) {
            StoreCallbacks.listener.onReady();
        }
    }
}
