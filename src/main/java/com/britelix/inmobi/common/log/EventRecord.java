/*
 * Holds one queued event: its message, its EventType, and the network type captured at creation.
 * It also holds the batch id that EventBatcher assigns, where 0 means not yet numbered.
 */
package com.britelix.inmobi.common.log;

import event.EventType;

class EventRecord {
    private EventType data;
    private long batchId = 0;
    private int status = 0;
    /**
     * Read when the record is built, so it reflects the network at enqueue time rather than at
     * send time.
     */
    private int netType = PrefsHelper.getNetType();
    private String message;

    EventRecord(String msg, EventType data) {
        this.message = msg;
        this.data = data;
    }

    int getNetType() {
        return netType;
    }

    EventType getData() {
        return data;
    }

    long getBatchId() {
        return batchId;
    }

    String getMessage() {
        return message;
    }

    void setBatchId(long id) {
        this.batchId = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
