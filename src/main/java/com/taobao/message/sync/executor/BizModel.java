/*
 * Holds one unit of synced business data: a sync sequence id, an int tag for how the payload was
 * serialized, and the serialized payload string. Flags, the source task id and the sync context
 * are set after construction. TaskFactoryPluginManager routes each instance to a task factory, and
 * BaseTask reads the sync ids to find the highest one, which is saved after success.
 */
package com.taobao.message.sync.executor;

import com.taobao.message.sync.util.SyncContext;

/**
 * Description:业务数据模型
 */

public class BizModel {

    /**
     * BaseTask.getMaxSyncId compares this across a task's models; if every model holds -1 or less
     * the result is -1, which TaskExecutor.finishTask does not save.
     */
    private long syncId;
    /** 序列化类型 */
    private int bizSerializeType;
    /**  序列化之后的String类型 */
    private String bizData;

    private String fromTaskId;

    /**
     * Stays false unless setFirstSync is called; the constructor leaves it unset.
     */
    private boolean isFirstSync = false;

    private boolean hasMore = false;

    /**
     * Null until setSyncContext is called.
     */
    private SyncContext syncContext;

    public BizModel(long syncId, int bizSerializeType, String bizData){
        this.syncId = syncId;
        this.bizSerializeType = bizSerializeType;
        this.bizData = bizData;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setSyncContext(SyncContext syncContext) {
        this.syncContext = syncContext;
    }

    public SyncContext getSyncContext() {
        return syncContext;
    }

    public boolean isFirstSync() {
        return isFirstSync;
    }

    public void setFirstSync(boolean firstSync) {
        isFirstSync = firstSync;
    }

    public String getFromTaskId() {
        return fromTaskId;
    }

    public void setFromTaskId(String fromTaskId) {
        this.fromTaskId = fromTaskId;
    }

    public long getSyncId() {
        return syncId;
    }

    public void setSyncId(long syncId) {
        this.syncId = syncId;
    }

    public int getBizSerializeType() {
        return bizSerializeType;
    }

    public void setBizSerializeType(int bizSerializeType) {
        this.bizSerializeType = bizSerializeType;
    }

    public String getBizData() {
        return bizData;
    }

    public void setBizData(String bizData) {
        this.bizData = bizData;
    }

    @Override
    public String toString() {
        return "BizModel{" +
                "syncId=" + syncId +
                ", bizSerializeType=" + bizSerializeType +
                ", bizData=\'" + bizData + '\'' +
                ", fromTaskId" + fromTaskId+
                '}';
    }
}
