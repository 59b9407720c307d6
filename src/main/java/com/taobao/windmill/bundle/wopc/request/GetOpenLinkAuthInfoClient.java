/*
 * Fetches the authorization display info for an app key, app id and scope and maps it into a
 * WopcOpenLinkAuthInfo, returned as its WopcAuthInfo supertype. OpenLinkAuthInfoParams supplies
 * the three request fields. configMtopRequest requires session and ecode after the superclass
 * setup, and configRemoteBusiness is left to the superclass. configSuccessResponse copies the
 * fields out of the data object, and any failure reply maps to null.
 */
package com.taobao.windmill.bundle.wopc.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.bundle.network.MtopRequestParams;
import com.taobao.windmill.bundle.network.SyncMtopRequestClient;
import com.taobao.windmill.bundle.wopc.model.WopcAuthInfo;
import com.taobao.windmill.bundle.wopc.model.WopcOpenLinkAuthInfo;

import java.util.HashMap;

import mtopsdk.mtop.domain.MtopRequest;

/**
 * 获取授权信息
 */
public class GetOpenLinkAuthInfoClient
        extends SyncMtopRequestClient<GetOpenLinkAuthInfoClient.OpenLinkAuthInfoParams, WopcAuthInfo> {
    private static final String API = "mtop.taobao.openlink.auth.info.get";
    private static final String VERSION = "1.0";

    public GetOpenLinkAuthInfoClient(OpenLinkAuthInfoParams params) {
        super(params);
    }

    @Override
    public void configMtopRequest(MtopRequest mtopRequest) {
        super.configMtopRequest(mtopRequest);
        mtopRequest.setNeedSession(true);
        mtopRequest.setNeedEcode(true);
    }

    @Override
    public WopcAuthInfo configSuccessResponse(String responseData) {
        JSONObject jsonObject = JSON.parseObject(responseData);
        JSONObject dataObject = jsonObject.getJSONObject("data");
        if (dataObject == null || dataObject.isEmpty()) {
            return null;
        }

        // Each string field is null when its key is missing, and authHint stays a raw JSONArray,
        // so consumers must tolerate partly filled objects.
        WopcOpenLinkAuthInfo authInfo = new WopcOpenLinkAuthInfo();
        authInfo.userId = dataObject.getString("userId");
        authInfo.title = dataObject.getString("title");
        authInfo.logo = dataObject.getString("logo");
        authInfo.protocolName = dataObject.getString("protocolName");
        authInfo.protocolUrl = dataObject.getString("protocolUrl");
        authInfo.authHint = dataObject.getJSONArray("authHint");

        return authInfo;
    }

    @Override
    public WopcAuthInfo configFailureResponse(String responseData) {
        // Failure gives the same null as a missing or empty data object, so callers cannot tell
        // the two apart from the result.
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

    public static class OpenLinkAuthInfoParams extends MtopRequestParams {

        private String appKey;
        private String scope;
        private String appId;

        /**
         * The constructor takes appId before scope, an order unlike the field declarations, so
         * callers must pass the arguments in the constructor's order.
         */
        public OpenLinkAuthInfoParams(String appKey, String appId, String scope) {
            this.appKey = appKey;
            this.scope = scope;
            this.appId = appId;
        }

        @Override
        public HashMap<String, String> toMap() {
            HashMap<String, String> map = new HashMap<>();
            map.put("appKey", appKey);
            map.put("appId", appId);
            map.put("scope", scope);
            return map;
        }
    }
}
