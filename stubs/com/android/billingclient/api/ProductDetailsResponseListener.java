/*
 * Stand-in for Google Play Billing Library's ProductDetailsResponseListener (Google's AAR is not on Maven Central).
 */
package com.android.billingclient.api;

import java.util.List;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
