/*
 * Runs once billing is connected and tells the manager's listener, if one is set, that the store
 * is ready.
 */
package com.britelix.inmobi.common.store;

import app.codec2.XorDecoder;

class ConnectionCheckTask implements Runnable {
  final BillingManager manager;

  ConnectionCheckTask(BillingManager manager) {
    this.manager = manager;
  }

  @Override
  public void run() {
    if (manager.listener != null) {
      manager.listener.onReady();
    }
    String tag = XorDecoder.decodeString(new byte[]{}, "");
    String message = XorDecoder.decodeString(new byte[]{}, "");
  }
}
