package com.taobao.message.sync.network.syncdata;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * The sync data API's answer: one batch of pulled sync data.
 */
public class SyncDataResponse extends BaseOutDo {

    private NetworkSyncDataModel data;

    @Override
    public NetworkSyncDataModel getData() {
        return data;
    }

    public void setData(NetworkSyncDataModel data) {
        this.data = data;
    }
}
