/*
 * Handles replies to a currency balance request. A successful reply passes the currency name and
 * balance to the provider's AdEventListener as a JSON string through onAdClosed, and a failed
 * reply reaches no listener.
 */
package app.tapjoy;

import com.tapjoy.TJGetCurrencyBalanceListener;

import org.json.JSONObject;

import app.codec2.XorDecoder;

class CurrencyBalanceListener implements TJGetCurrencyBalanceListener {
    final TapjoyProvider owner;

    CurrencyBalanceListener(TapjoyProvider owner) {
        this.owner = owner;
    }

    @Override
    public void onGetCurrencyBalanceResponse(String currencyName, int balance) {

        XorDecoder.decodeString(new byte[]{}, "");
        String message = XorDecoder.decodeString(new byte[]{}, "") + currencyName
                + XorDecoder.decodeString(new byte[]{}, "") + balance;

        try {
            // The listener does not receive this object; it gets a separate string built by
            // buildBalanceJson from the same name and balance.
            JSONObject root = new JSONObject();
            root.putOpt(XorDecoder.decodeString(new byte[]{}, ""), XorDecoder.decodeString(new byte[]{}, ""));
            root.putOpt(XorDecoder.decodeString(new byte[]{}, ""), this.owner.placement);
            root.putOpt(XorDecoder.decodeString(new byte[]{}, ""), currencyName);
            root.putOpt(XorDecoder.decodeString(new byte[]{}, ""), balance);
            // The listener is optional, so when none has been set the balance reply is dropped.
            if (this.owner.listener != null) {
                this.owner.listener.onAdClosed(this.owner.buildBalanceJson(currencyName, balance));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGetCurrencyBalanceResponseFailure(String error) {
        XorDecoder.decodeString(new byte[]{}, "");
        String message = XorDecoder.decodeString(new byte[]{}, "") + error;
    }
}
