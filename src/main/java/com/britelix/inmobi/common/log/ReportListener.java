/*
 * A report component's contract: lifecycle calls, logging an event with a remote flag, flushing,
 * and switching output on or off.
 */
package com.britelix.inmobi.common.log;

import event.EventType;

public interface ReportListener {

    public void start();

    public void stop();

    public void reset();

    public void log(String msg, EventType type, boolean remote);

    public void flush();

    public void setEnabled(boolean enabled);

    public void release();
}
