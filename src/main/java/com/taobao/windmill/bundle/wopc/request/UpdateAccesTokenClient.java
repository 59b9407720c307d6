/*
 * Sends scope authorization changes for an existing access token and returns the latest scope
 * status. AccessTokenParams carries the change string and the token. The config overrides run the
 * superclass setup first, then require session and ecode and enable wua. configSuccessResponse
 * extracts scopeLatestStatus from the data object, and both failure replies and empty data give
 * null.
 */
package com.taobao.windmill.bundle.wopc.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.MtopBusiness;
import com.taobao.windmill.bundle.network.MtopRequestParams;
import com.taobao.windmill.bundle.network.SyncMtopRequestClient;

import java.util.HashMap;

import mtopsdk.mtop.domain.MtopRequest;

/**
 * 对wopc变更授权
 */
public class UpdateAccesTokenClient extends SyncMtopRequestClient<UpdateAccesTokenClient.AccessTokenParams, JSONObject> {

    private static final String API = "mtop.taobao.miniapp.auth.change";
    private static final String VERSION = "1.0";

    public UpdateAccesTokenClient(AccessTokenParams params) {
        super(params);
    }

    @Override
    public void configMtopRequest(MtopRequest mtopRequest) {
        super.configMtopRequest(mtopRequest);
        mtopRequest.setNeedSession(true);
        mtopRequest.setNeedEcode(true);
    }

    @Override
    public void configRemoteBusiness(MtopBusiness mtopBusiness) {
        super.configRemoteBusiness(mtopBusiness);
        mtopBusiness.useWua();
    }

    @Override
    public JSONObject configSuccessResponse(String responseData) {
        JSONObject json = JSON.parseObject(responseData);
        JSONObject dataObject = json.getJSONObject("data");
        // Returns null for a missing or empty data object; otherwise returns scopeLatestStatus,
        // which is null when that key is absent.
        if (dataObject == null || dataObject.isEmpty()) {
            return null;
        }
        return dataObject.getJSONObject("scopeLatestStatus");
    }

    @Override
    public JSONObject configFailureResponse(String responseData) {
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

    public static class AccessTokenParams extends MtopRequestParams {

        private String scopeAuthDiffs;
        private String accessToken;

        public AccessTokenParams(String scopeAuthDiffs, String accessToken) {
            this.scopeAuthDiffs = scopeAuthDiffs;
            this.accessToken = accessToken;
        }

        @Override
        public HashMap<String, String> toMap() {
            // No app key is sent, unlike the other auth requests, and scopeAuthDiffs goes out
            // exactly as the caller passed it, with no checks.
            HashMap<String, String> map = new HashMap<>();
            map.put("scopeAuthDiffs", scopeAuthDiffs);
            map.put("accessToken", accessToken);
            return map;
        }
    }
}
