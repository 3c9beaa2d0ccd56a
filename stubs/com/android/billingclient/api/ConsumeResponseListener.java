/*
 * Stand-in for Google Play Billing Library's ConsumeResponseListener (Google's AAR is not on Maven Central).
 */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
