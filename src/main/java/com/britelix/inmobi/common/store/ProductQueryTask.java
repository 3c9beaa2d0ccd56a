/*
 * Wraps one product details query as a Runnable so it can be run later. run() starts the async
 * query on the manager's billing client, and ProductQueryListener caches the reply before passing
 * it to the stored listener.
 */
package com.britelix.inmobi.common.store;

import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;

class ProductQueryTask implements Runnable {
    final StoreBillingManager store;
    final QueryProductDetailsParams queryParams;
    final ProductDetailsResponseListener listener;

    ProductQueryTask(StoreBillingManager store, QueryProductDetailsParams queryParams, ProductDetailsResponseListener listener) {
        this.store = store;
        this.queryParams = queryParams;
        this.listener = listener;
    }

    @Override
    public void run() {
        store.billingClient.queryProductDetailsAsync(queryParams, new ProductQueryListener(this));
    }
}
