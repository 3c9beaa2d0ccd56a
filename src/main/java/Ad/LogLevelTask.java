/*
 * Runnable that, when run, passes the two captured integers to LogLevelSetter along with the
 * application held by AppState.
 */
package Ad;

import app.util.LogLevelSetter;

import com.britelix.inmobi.sdk.ads.AppState;

class LogLevelTask implements java.lang.Runnable {

    final int first;
    final int second;

    LogLevelTask(int arg0, int arg1) {
        first = arg0;
        second = arg1;
    }

    public void run() {
        LogLevelSetter.setLogLevel(AppState.getApplication(), first, second);
    }
}
