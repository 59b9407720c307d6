/*
 * Base body plus a sync data type name, a sync id and an int serialization type for the data the
 * server sends; it has no logic beyond construction and accessors. Because toString is not
 * overridden, log output shows only the base fields.
 */
package com.taobao.message.sync.sdk.model.body;

/**
 * 数据同步时通知数据更新的消息格式
 */
public class DataSyncMsgBody extends BaseSyncMsgBody {

    /**
     * 数据同步类型
     */

    private String syncDataType;


    /**
     * 同步id
     */
    private long syncId;

    /**
     * 数据同步时，服务端传递过来的序列化数据格式
     */
    private int dataSerializeType;





    /**
     * Sets the account triple through the base constructor, then the three sync fields; the
     * remaining base fields stay null or 0.
     */
    public DataSyncMsgBody(int namespace, String accountId,int accountType,String syncDataType,long syncId,int dataSerializeType) {

        super(namespace,accountId,accountType);
        this.syncDataType = syncDataType;
        this.syncId = syncId;
        this.dataSerializeType = dataSerializeType;
    }

    /**
     * Leaves syncDataType null and syncId and dataSerializeType at 0.
     */
    public DataSyncMsgBody() {

    }

    public int getDataSerializeType() {
        return dataSerializeType;
    }

    public String getSyncDataType() {
        return syncDataType;
    }

    public long getSyncId() {
        return syncId;
    }


    public void setDataSerializeType(int dataSerializeType) {
        this.dataSerializeType = dataSerializeType;
    }

    public void setSyncDataType(String syncDataType) {
        this.syncDataType = syncDataType;
    }

    public void setSyncId(long syncId) {
        this.syncId = syncId;
    }
}
