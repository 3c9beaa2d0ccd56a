/*
 * When run, it clears the session, then delivers the callbacks AdCallbackRouter has held, and then
 * reloads the config.
 */
package Ad;

import helpers.SessionHelper;
import config.ConfigManager;

class SessionStartTask implements Runnable {

    @Override
    public void run() {
        SessionHelper.getInstance().clearSession();
        AdCallbackRouter.getInstance().flushPendingCallbacks();
        ConfigManager.getInstance().reload();
    }
}
