/*
 * Sync state for one data type, stored by SyncDataSource and serialized with fastjson; every id
 * starts at -1 and the status starts at 2 until set.
 */
package com.taobao.message.sync.datasource;

class SyncDataSourceModel {
    private String syncDataType;
    /**
     * 1为初始化成功,2为初始化失败
     */
    private int status;
    // 内存中的sync id
    private transient long memSyncId;
    // 本地sdk 存储的sync id
    private long localSyncId;
    private long errorSyncId;

    /**
     * Delegates to the main constructor, so a model built without arguments, as when the stored
     * JSON is parsed, still gets memSyncId -1 and falls back to localSyncId.
     */
    public SyncDataSourceModel() {
        this(null);
    }

    /**
     * Example: with memSyncId -1 and localSyncId 42 this returns 42; because the field is
     * transient and not stored with the JSON, this is the value seen after a reload.
     */
    public long getMemSyncId() {
        /* 如果没有存储memSyncId，syncId就使用localSyncId的值 */
        if(memSyncId == -1) {
            return localSyncId;
        }
        return memSyncId;
    }

    public SyncDataSourceModel(String syncDataType) {
        this.syncDataType = syncDataType;
        status = 2;
        memSyncId = -1L;
        localSyncId = -1L;
        errorSyncId = -1L;
    }

    public long getErrorSyncId() {
        return errorSyncId;
    }

    public long getLocalSyncId() {
        return localSyncId;
    }

    public int getStatus() {
        return status;
    }

    public String getSyncDataType() {
        return syncDataType;
    }

    public void setErrorSyncId(long errorSyncId) {
        this.errorSyncId = errorSyncId;
    }

    public void setLocalSyncId(long localSyncId) {
        this.localSyncId = localSyncId;
    }

    public void setMemSyncId(long memSyncId) {
        this.memSyncId = memSyncId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSyncDataType(String syncDataType) {
        this.syncDataType = syncDataType;
    }
}
