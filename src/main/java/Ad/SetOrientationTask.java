/*
 * Runnable that applies an orientation to the game Activity, either through the plain setter or
 * for the named screen, depending on the screen key it was built with.
 */
package Ad;

import app.codec2.XorDecoder;
import app.util.AppUtils;

class SetOrientationTask implements Runnable {
    final String screenKey;
    final int orientation;

    SetOrientationTask(String str, int i) {
        this.screenKey = str;
        this.orientation = i;
    }

    @Override
    public void run() {
        String str = "";
        // A key that matches the decoded constant, ignoring case, takes setOrientation; any other
        // key goes to setOrientationFor.
        if (XorDecoder.decodeString(new byte[]{}, str).equalsIgnoreCase(screenKey)) {
            AppUtils.setOrientation(AdSessionManager.getInstance().getActivity(), orientation);
        } else {
            AppUtils.setOrientationFor(AdSessionManager.getInstance().getActivity(), screenKey, orientation);
        }
    }
}
