/*
 * Stand-in for Google Play Billing Library's AcknowledgePurchaseResponseListener (Google's AAR is not on Maven Central).
 */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
