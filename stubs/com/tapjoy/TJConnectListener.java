/* Stand-in for the Tapjoy SDK 12.x interface of the same name (the SDK can't be had here). */
package com.tapjoy;

public interface TJConnectListener {
    void onConnectSuccess();
    void onConnectFailure();
}
