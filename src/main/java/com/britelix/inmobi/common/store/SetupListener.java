/*
 * Tracks the billing connection for the manager. A successful setup sets ready and runs the
 * on-connected task, if one was given. A disconnect clears ready and starts no reconnect.
 */
package com.britelix.inmobi.common.store;

import app.codec2.XorDecoder;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

class SetupListener implements BillingClientStateListener {
  final BillingManager manager;
  final Runnable onConnected;

  SetupListener(BillingManager manager, Runnable onConnected) {
    this.manager = manager;
    this.onConnected = onConnected;
  }

  @Override
  public void onBillingSetupFinished(BillingResult billingResult) {
    int responseCode = billingResult.getResponseCode();
    String tag = XorDecoder.decodeString(new byte[]{}, "");
    String message = XorDecoder.decodeString(new byte[]{}, "") + responseCode;

    // On failure ready is left as it was and onConnected never runs.
    if (responseCode == BillingClient.BillingResponseCode.OK) {
      // The BillingClient is ready.
      manager.ready = true;

      if (onConnected != null)
        onConnected.run();
    }

    // Set for every outcome, after onConnected has run, so code inside onConnected still sees the
    // previous code.
    manager.lastResponseCode = responseCode;
  }

  @Override
  public void onBillingServiceDisconnected() {
    // Nothing reconnects here; the next runWhenReady-style call must start a new connection.
    manager.ready = false;
  }
}
