/* Stand-in for the mini-app runtime's bridge helpers (the maker's runtime, which no file holds): a synchronous call's answer. */
package com.taobao.windmill.api.basic.utils;

import com.alibaba.fastjson.JSONObject;

public class SyncBridgeUtils {
    public static JSONObject createSyncBridgeRetValue(boolean success) {
        JSONObject result = new JSONObject();
        result.put("success", success);
        return result;
    }
}
