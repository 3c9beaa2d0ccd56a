/*
 * Runnable that has its owner connect and then schedule its next check, in that order.
 */
package com.britelix.inmobi.common.log;

class ConnectTask implements Runnable {

    final ReportConnection connection;

    ConnectTask(ReportConnection owner) {
        this.connection = owner;
    }

    @Override
    public void run() {
        connection.connect();
        connection.scheduleCheck();
    }
}
