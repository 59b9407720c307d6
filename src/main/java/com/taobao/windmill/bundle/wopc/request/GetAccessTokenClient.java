/*
 * Requests a new access token for an app key and a scope list and converts the reply into a
 * WopcAccessToken. AccessTokenParams builds the request fields. The config overrides run the
 * superclass setup first, then require session and ecode and enable wua. configSuccessResponse
 * reads accessToken and expirationTime out of the data object. A failure reply gives null, as does
 * a missing or empty data object.
 */
package com.taobao.windmill.bundle.wopc.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.MtopBusiness;
import com.taobao.windmill.bundle.network.MtopRequestParams;
import com.taobao.windmill.bundle.network.SyncMtopRequestClient;
import com.taobao.windmill.bundle.wopc.model.WopcAccessToken;

import java.util.HashMap;

import mtopsdk.mtop.domain.MtopRequest;

/**
 * 获取wopc的accessToken
 */
public class GetAccessTokenClient extends SyncMtopRequestClient<GetAccessTokenClient.AccessTokenParams, WopcAccessToken> {

    private static final String API = "mtop.taobao.miniapp.auth.create";
    private static final String VERSION = "1.0";

    public GetAccessTokenClient(AccessTokenParams params) {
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
    public WopcAccessToken configSuccessResponse(String responseData) {
        JSONObject json = JSON.parseObject(responseData);
        JSONObject dataObject = json.getJSONObject("data");
        if (dataObject == null || dataObject.isEmpty()) {
            return null;
        }

        // getString yields null and getLongValue yields 0 when their keys are absent, so a partial
        // reply still produces an object; callers should check it, e.g. with isFailure.
        WopcAccessToken accessToken = new WopcAccessToken();
        accessToken.accessToken = dataObject.getString("accessToken");
        accessToken.expirationTime = dataObject.getLongValue("expirationTime");
        return accessToken;
    }

    @Override
    public WopcAccessToken configFailureResponse(String responseData) {
        // A failure gives the same null as an empty success, so the two cannot be told apart from
        // the result alone.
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

        private String appKey;
        private String scopes;

        public AccessTokenParams(String appKey, String scopes) {
            this.appKey = appKey;
            this.scopes = scopes;
        }

        @Override
        public HashMap<String, String> toMap() {
            HashMap<String, String> map = new HashMap<>();
            map.put("appKey", appKey);
            // The domain is fixed rather than taken from the constructor, and the scopes string
            // goes out under the key authScopes.
            map.put("domain", "snipcode.taobao.com");
            map.put("authScopes", scopes);
            return map;
        }
    }
}
