package com.taobao.message.sync.util;

import com.taobao.message.sync.network.syncdata.NetworkSyncDataModel;

import java.util.Map;

public class SyncUtil {

    /**
     * The rebase status that the server gives the "im" sync type (11: sync the session list, 12:
     * rebuild the data), 0 when it gives none.
     */
    public static int getSyncRebaseStatus(NetworkSyncDataModel model) {
        if (model == null) {
            return 0;
        }
        Map<String, Integer> statusMap = model.getSyncRebaseStatusMap();
        Integer status = statusMap == null ? null : statusMap.get("im");
        return status == null ? 0 : status;
    }
}
