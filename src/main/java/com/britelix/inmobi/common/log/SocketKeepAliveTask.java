package com.britelix.inmobi.common.log;

import codec.StringDecoder;

class SocketKeepAliveTask implements Runnable {
    final EventReportSocket socket;

    SocketKeepAliveTask(EventReportSocket owner) {
        this.socket = owner;
    }

    @Override
    public void run() {
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");
        socket.keepAlive();
    }
}
