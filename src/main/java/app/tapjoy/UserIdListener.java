/*
 * Callback for the Tapjoy.setUserID call made by UserIdRetry; success and failure are both
 * accepted with no further action and no retry.
 */
package app.tapjoy;

import com.tapjoy.TJSetUserIDListener;

import app.codec2.XorDecoder;

class UserIdListener implements TJSetUserIDListener {
    final UserIdRetry owner;

    UserIdListener(UserIdRetry owner) {
        this.owner = owner;
    }

    @Override
    public void onSetUserIDFailure(String error) {
        XorDecoder.decodeString(new byte[]{}, "");
        XorDecoder.decodeString(new byte[]{}, "");
    }

    @Override
    public void onSetUserIDSuccess() {
        XorDecoder.decodeString(new byte[]{}, "");
        XorDecoder.decodeString(new byte[]{}, "");
    }
}
