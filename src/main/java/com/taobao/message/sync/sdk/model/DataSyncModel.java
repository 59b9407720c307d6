package com.taobao.message.sync.sdk.model;

import com.taobao.message.sync.sdk.model.body.DataSyncMsgBody;

/**
 * One item of pulled sync data: its body (type, sync id, serialize type) and the business data.
 */
public class DataSyncModel extends BaseSyncModel<DataSyncMsgBody> {

    private String bizData;

    public String getBizData() {
        return bizData;
    }

    public void setBizData(String bizData) {
        this.bizData = bizData;
    }

    @Override
    public String toString() {
        return "DataSyncModel{" + super.toString() + ", bizData='" + bizData + "'}";
    }
}
