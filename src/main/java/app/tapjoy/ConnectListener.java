/*
 * Receives the result of Tapjoy.connect. On success it starts a balance fetch and registers the
 * earned-currency listener, and on failure it takes no further action.
 */
package app.tapjoy;

import com.tapjoy.TJConnectListener;

import app.codec2.XorDecoder;

class ConnectListener implements TJConnectListener {
    final TapjoyProvider owner;

    ConnectListener(TapjoyProvider owner) {
        this.owner = owner;
    }

    @Override
    public void onConnectSuccess() {
        XorDecoder.decodeString(new byte[]{}, "");
        XorDecoder.decodeString(new byte[]{}, "");
        // The balance request and the earned-currency registration happen only after the
        // connection succeeds, with the balance requested first.
        owner.refreshBalance();
        owner.registerEarnedCurrencyListener();
    }

    @Override
    public void onConnectFailure() {
        XorDecoder.decodeString(new byte[]{}, "");
        XorDecoder.decodeString(new byte[]{}, "");
    }
}
