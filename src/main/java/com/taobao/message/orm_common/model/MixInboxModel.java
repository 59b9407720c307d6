/*
 * Plain data holder for one row of the mixinbox table: a key, a string payload, three timestamps
 * and an optional database id.
 */
package com.taobao.message.orm_common.model;

public class MixInboxModel {
    private String data;
    private long createTime;
    private long modifyTime;
    private long serverTime;
    private Long id;
    private String key;

    /**
     * Full constructor in column order, which MixInboxModelDao.readEntity uses to build entities
     * from cursor rows.
     */
    public MixInboxModel(Long id, String key, String data, long createTime, long modifyTime, long serverTime){
        this.id = id;
        this.key = key;
        this.data = data;
        this.createTime = createTime;
        this.modifyTime = modifyTime;
        this.serverTime = serverTime;
    }

    /**
     * Gives key a non-null value because KEY is NOT NULL and is bound without a null check; id and
     * data stay null and the three times stay 0.
     */
    public MixInboxModel(){
        key = "";
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getData() {
        return data;
    }

    public Long getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }
}
