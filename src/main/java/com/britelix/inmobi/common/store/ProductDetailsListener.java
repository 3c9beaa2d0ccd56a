/*
 * Handles the product details result for one product type and updates StoreManager's flags. On an
 * OK response, a skuType equal to the hidden string sets the in-app ready and purchased flags, and
 * any other value sets the subscription flags; an error response changes nothing. Nothing here
 * clears the flags.
 */
package com.britelix.inmobi.common.store;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.List;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;

import app.codec2.XorDecoder;

class ProductDetailsListener implements ProductDetailsResponseListener {
    final StoreManager owner;
    final String skuType;

    ProductDetailsListener(StoreManager owner, String skuType) {
        this.owner = owner;
        this.skuType = skuType;
    }

    @Override
    public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> productDetailsList) {
        if (billingResult.getResponseCode() != BillingResponseCode.OK) {
            XorDecoder.decodeString(new byte[]{}, "");
            String log = XorDecoder.decodeString(new byte[]{}, "") + skuType + XorDecoder.decodeString(new byte[]{}, "") + billingResult.getResponseCode()
                    + XorDecoder.decodeString(new byte[]{}, "") + billingResult.getDebugMessage();
        } else {
            XorDecoder.decodeString(new byte[]{}, "");
            String log = XorDecoder.decodeString(new byte[]{}, "") + skuType;
            // TextUtils.equals is null-safe, so a null skuType falls through to the subscription
            // branch.
            if (TextUtils.equals(skuType, XorDecoder.decodeString(new byte[]{}, "")))
                owner.inAppReady = owner.inAppPurchased = true;
            else owner.subsReady = owner.subsPurchased = true;
        }
        // Checked after every response, errors included, so onReady fires on each response that
        // arrives once both flags are set.
        if (owner.inAppReady && owner.subsReady) {
            // StoreCallbacks.listener must be non-null by the time both flags are set.
            StoreCallbacks.listener.onReady();
        }
    }
}
