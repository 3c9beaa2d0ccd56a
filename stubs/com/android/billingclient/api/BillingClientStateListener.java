/*
 * Stand-in for Google Play Billing Library's BillingClientStateListener (Google's AAR is not on Maven Central).
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);
    void onBillingServiceDisconnected();
}
