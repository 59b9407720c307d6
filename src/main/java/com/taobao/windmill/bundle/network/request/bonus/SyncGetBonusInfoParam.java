package com.taobao.windmill.bundle.network.request.bonus;

import com.taobao.windmill.bundle.network.MtopRequestParams;

import java.util.HashMap;
import java.util.Map;

/** The mini app whose bonus tasks are asked for, and whether the entry is to be shown. */
public class SyncGetBonusInfoParam extends MtopRequestParams {
    public String appId;
    public boolean isNeedShow;

    public SyncGetBonusInfoParam(String appId, boolean isNeedShow) {
        this.appId = appId;
        this.isNeedShow = isNeedShow;
    }

    @Override
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("isNeedShow", String.valueOf(isNeedShow));
        return map;
    }
}
