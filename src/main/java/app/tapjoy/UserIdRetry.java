/*
 * Polls ReportPrefs for a user id after connect found none. Once an id is present it hands it to
 * Tapjoy; otherwise it reschedules itself every 2 seconds.
 */
package app.tapjoy;

import android.text.TextUtils;

import com.tapjoy.Tapjoy;
import com.britelix.inmobi.common.log.ReportPrefs;

class UserIdRetry implements Runnable {
    final TapjoyProvider owner;

    UserIdRetry(TapjoyProvider owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The count increments before the check, and connect reset it to 0. So runs one to seven
        // look up the uid, at 2 to 14 seconds after connect, and the eighth run returns without
        // reposting.
        TapjoyProvider.retryCount++;
        // give up after 8 attempts
        if (TapjoyProvider.retryCount >= 8) {
            return;
        }

        String uid = ReportPrefs.getUidString();
        if (!TextUtils.isEmpty(uid)) {
            // A found uid ends the polling, since nothing is reposted after setUserID.
            Tapjoy.setUserID(uid, new UserIdListener(this));
        } else {
            TapjoyProvider.mainHandler.postDelayed(this.owner.userIdRetry, 2000);
        }
    }
}
