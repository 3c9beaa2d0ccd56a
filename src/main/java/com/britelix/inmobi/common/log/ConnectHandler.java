/*
 * Sends messages to the looper's thread and turns a message with what equal to 1 into a call to
 * ReportConnection.handleConnect there.
 */
package com.britelix.inmobi.common.log;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ConnectHandler extends Handler {

    final ReportConnection connection;

    ConnectHandler(ReportConnection owner, Looper looper) {
        super(looper);
        this.connection = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Any other value of what is ignored.
        if (msg.what == 1) connection.handleConnect();
    }
}
