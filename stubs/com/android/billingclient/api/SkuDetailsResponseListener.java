/*
 * Stand-in for Google Play Billing Library's SkuDetailsResponseListener (Google's AAR is not on Maven Central).
 */
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
