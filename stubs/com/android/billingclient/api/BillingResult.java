/*
 * Stand-in for Google Play Billing Library's BillingResult (Google's AAR is not on Maven Central).
 */
package com.android.billingclient.api;

public final class BillingResult {
    private int responseCode;
    /**
     * Always empty here, with no setter; the real result carries the billing service's debug
     * message.
     */
    private final String debugMessage = "";

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return "Response Code: " + responseCode + ", Debug Message: " + debugMessage;
    }

    public static class Builder {
        private final BillingResult result = new BillingResult();

        public Builder setResponseCode(int responseCode) {
            result.responseCode = responseCode;
            return this;
        }

        public BillingResult build() {
            return result;
        }
    }
}
