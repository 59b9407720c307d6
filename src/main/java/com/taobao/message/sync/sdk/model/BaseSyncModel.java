/*
 * Generic sync message envelope. It holds header ints for version, serialize type and message
 * type, a body whose type the subclass fixes through T, and an optional bizDataV2 string. It is a
 * plain mutable holder with no validation.
 */
package com.taobao.message.sync.sdk.model;

import com.taobao.message.sync.sdk.model.body.BaseSyncMsgBody;

public class BaseSyncModel<T extends BaseSyncMsgBody> {

    private int version;
    private int serializeType;
    private int syncMsgType;
    private T syncBody;
    private String bizDataV2;

    /**
     * Leaves every int at 0 and both syncBody and bizDataV2 null, to be filled through the
     * setters.
     */
    public BaseSyncModel() {

    }

    /**
     * Sets the header and body only; bizDataV2 stays null until setBizDataV2.
     */
    public BaseSyncModel(int version, int serializeType, int syncMsgType, T syncBody) {
        this.version = version;
        this.serializeType = serializeType;
        this.syncMsgType = syncMsgType;
        this.syncBody = syncBody;
    }

    public String getBizDataV2() {
        return bizDataV2;
    }

    public int getSerializeType() {
        return serializeType;
    }

    public T getSyncBody(){
        return syncBody;
    }

    public int getSyncMsgType(){
        return syncMsgType;
    }

    public int getVersion(){
        return version;
    }

    public void setBizDataV2(String bizDataV2) {
        this.bizDataV2 = bizDataV2;
    }

    public void setSerializeType(int serializeType) {
        this.serializeType = serializeType;
    }

    public void setSyncBody(T syncBody) {
        this.syncBody = syncBody;
    }

    public void setSyncMsgType(int syncMsgType) {
        this.syncMsgType = syncMsgType;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // bizDataV2 is printed under the label bizData, and syncBody through its own toString.
        return "BaseSyncModel{" +
                "version=" + version +
                ", serializeType=" + serializeType +
                ", syncMsgType=" + syncMsgType +
                ", syncBody=" + syncBody +
                ", bizData='" + bizDataV2 + '\'' +
                '}';
    }
}
