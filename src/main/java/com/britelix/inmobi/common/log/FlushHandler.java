/*
 * Runs on EventBatcher's worker looper and turns a message with what equal to 1 into a flush.
 * Other values of what are ignored.
 */
package com.britelix.inmobi.common.log;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class FlushHandler extends Handler {

    final EventBatcher owner;

    FlushHandler(EventBatcher owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            owner.flush();
        }
    }
}
