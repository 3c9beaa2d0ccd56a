/*
 * Stand-in for Google Play Billing Library's QueryPurchaseHistoryParams (Google's AAR is not on Maven Central).
 */
package com.android.billingclient.api;

public final class QueryPurchaseHistoryParams {
    private String productType;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final QueryPurchaseHistoryParams params = new QueryPurchaseHistoryParams();

        public Builder setProductType(String productType) {
            params.productType = productType;
            return this;
        }

        public QueryPurchaseHistoryParams build() {
            return params;
        }
    }
}
