package com.taobao.message.kit.monitor;

/**
 * The timing of one load chain of the message SDK: when it started, when its database work
 * started, when its server request started, and how long the database and the server took.
 */
public class IMMonitorInfo {

    private String chainId;
    private long startTime;
    private long dbStartTime;
    private long dbTime;
    private long mtopTime;
    private long mtopStartTime;

    public String getChainId() {
        return chainId;
    }

    public void setChainId(String chainId) {
        this.chainId = chainId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getDbStartTime() {
        return dbStartTime;
    }

    public void setDbStartTime(long dbStartTime) {
        this.dbStartTime = dbStartTime;
    }

    public long getDbTime() {
        return dbTime;
    }

    public void setDbTime(long dbTime) {
        this.dbTime = dbTime;
    }

    public long getMtopTime() {
        return mtopTime;
    }

    public void setMtopTime(long mtopTime) {
        this.mtopTime = mtopTime;
    }

    public void setMtopStartTime(long mtopStartTime) {
        this.mtopStartTime = mtopStartTime;
    }
}
