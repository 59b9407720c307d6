/*
 * Asks the server to invalidate an access token for an app key and reduces the reply to a Boolean.
 * ClearWMLAuthInfoParams supplies appKey and accessToken. configMtopRequest requires session and
 * ecode after the superclass setup. configSuccessResponse decides the outcome from the data
 * object, while a failure reply gives null, so the result has three states: true, false or null.
 */
package com.taobao.windmill.bundle.wopc.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.bundle.network.MtopRequestParams;
import com.taobao.windmill.bundle.network.SyncMtopRequestClient;

import java.util.HashMap;

import mtopsdk.mtop.domain.MtopRequest;

/**
 * 清除服务端中对应的授权信息
 */
public class SyncClearWMLAuthInfoClient
        extends SyncMtopRequestClient<SyncClearWMLAuthInfoClient.ClearWMLAuthInfoParams, Boolean> {

    private static final String API = "mtop.taobao.openlink.auth.accesstoken.invalid";
    private static final String VERSION = "1.0";

    public SyncClearWMLAuthInfoClient(ClearWMLAuthInfoParams params) {
        super(params);
    }

    @Override
    public void configMtopRequest(MtopRequest mtopRequest) {
        super.configMtopRequest(mtopRequest);
        mtopRequest.setNeedSession(true);
        mtopRequest.setNeedEcode(true);
    }

    @Override
    public Boolean configSuccessResponse(String responseData) {
        JSONObject jsonObject = JSON.parseObject(responseData);
        JSONObject dataObject = jsonObject.getJSONObject("data");
        // A missing or empty data object counts as not cleared.
        if (dataObject == null || dataObject.isEmpty()) {
            return false;
        }

        // An absent result key counts as success. A present one is parsed, so "true" in any letter
        // case gives true, and any other text, or a null value, gives false. Any exception thrown
        // here also gives false.
        try {
            if (dataObject.containsKey("result")) {
                return Boolean.parseBoolean(dataObject.getString("result"));
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public Boolean configFailureResponse(String responseData) {
        return null;
    }

    @Override
    public String getApiName() {
        return API;
    }

    @Override
    public String getApiVersion() {
        return VERSION;
    }

    public static class ClearWMLAuthInfoParams extends MtopRequestParams {

        private String appKey;
        private String accessToken;

        public ClearWMLAuthInfoParams(String appKey, String accessToken) {
            this.accessToken = accessToken;
            this.appKey = appKey;
        }


        @Override
        public HashMap<String, String> toMap() {
            HashMap<String, String> map = new HashMap<>();
            map.put("appKey", appKey);
            map.put("accessToken", accessToken);
            return map;
        }
    }
}
