/*
 * Consumes one purchase token once run, and the result goes to the given listener.
 */
package com.britelix.inmobi.common.store;

import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;

class ConsumeTask implements Runnable {
  final BillingManager manager;
  final String token;
  final ConsumeResponseListener listener;

  ConsumeTask(BillingManager manager, String token, ConsumeResponseListener listener) {
    this.manager = manager;
    this.token = token;
    this.listener = listener;
  }

  @Override
  public void run() {
    ConsumeParams.Builder params = ConsumeParams.newBuilder();
    params.setPurchaseToken(token);
    // Assumes the manager's client is connected when this runs; the result arrives later on the
    // listener, not here.
    manager.billingClient.consumeAsync(params.build(), listener);
  }
}
