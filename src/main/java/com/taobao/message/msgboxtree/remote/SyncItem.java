package com.taobao.message.msgboxtree.remote;

/**
 * Where the sync of a data type stands after a list from the server: its namespace, type and the
 * last sync id.
 */
public class SyncItem {

    private long syncId;
    private int syncNamespace;
    private String syncDataType;

    public long getSyncId() {
        return syncId;
    }

    public void setSyncId(long syncId) {
        this.syncId = syncId;
    }

    public int getSyncNamespace() {
        return syncNamespace;
    }

    public void setSyncNamespace(int syncNamespace) {
        this.syncNamespace = syncNamespace;
    }

    public String getSyncDataType() {
        return syncDataType;
    }

    public void setSyncDataType(String syncDataType) {
        this.syncDataType = syncDataType;
    }
}
