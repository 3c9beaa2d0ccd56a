/*
 * When run, has StateHelper refresh state for the application AppState holds.
 */
package Ad;

import helpers.StateHelper;

class GameCloseTask implements Runnable {

    @Override
    public void run() {
        StateHelper.refreshState(com.britelix.inmobi.sdk.ads.AppState.getApplication());
    }
}
