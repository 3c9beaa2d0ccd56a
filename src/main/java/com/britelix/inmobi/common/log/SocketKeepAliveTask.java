/*
 * Runnable that calls keepAlive on its owning EventReportSocket each time it runs.
 */
package com.britelix.inmobi.common.log;

import app.codec2.XorDecoder;

class SocketKeepAliveTask implements Runnable {
    final EventReportSocket socket;

    SocketKeepAliveTask(EventReportSocket owner) {
        this.socket = owner;
    }

    @Override
    public void run() {
        XorDecoder.decodeString(new byte[]{}, "");
        XorDecoder.decodeString(new byte[]{}, "");
        socket.keepAlive();
    }
}
