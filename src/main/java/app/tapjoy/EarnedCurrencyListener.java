/*
 * Reacts to currency earned through the offerwall. It reports the currency name and amount to the
 * AdEventListener through onAdShown, then logs an event through the provider's trackEvent with the
 * current placement.
 */
package app.tapjoy;

import com.tapjoy.TJEarnedCurrencyListener;

import app.codec2.XorDecoder;

class EarnedCurrencyListener implements TJEarnedCurrencyListener {
    final TapjoyProvider owner;

    EarnedCurrencyListener(TapjoyProvider owner) {
        this.owner = owner;
    }

    @Override
    public void onEarnedCurrency(String currencyName, int amount) {
        XorDecoder.decodeString(new byte[]{}, "");

        String message = XorDecoder.decodeString(new byte[]{}, "") + amount + " " + currencyName;
        // Only the listener call is null-checked; the event below is logged even when no listener
        // is set.
        if (owner.listener != null) {
            owner.listener.onAdShown(owner.buildBalanceJson(currencyName, amount));
        }
        // The value argument is fixed at 0.0, so the earned amount reaches the listener but not
        // the logged event.
        owner.trackEvent(
                XorDecoder.decodeString(new byte[]{}, ""),
                XorDecoder.decodeString(new byte[]{}, ""),
                owner.placement,
                XorDecoder.decodeString(new byte[]{}, ""),
                XorDecoder.decodeString(new byte[]{}, ""),
                0.0,
                "",
                "",
                XorDecoder.decodeString(new byte[]{}, ""),
                owner.placement);
    }
}
