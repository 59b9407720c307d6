/*
 * Builds a request that checks an app key's scopes against an access token and turns the reply
 * into a JSONObject. CheckAuthParams supplies the request fields through toMap. Each config
 * override calls the superclass version first, then requires session and ecode on the request and
 * enables wua on the business. The two response hooks shape what the caller receives on success
 * and on failure.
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
 * 校验对某个API访问的权限
 */
public class CheckAuthClient extends SyncMtopRequestClient<CheckAuthClient.CheckAuthParams, JSONObject> {

    private static final String API = "mtop.taobao.miniapp.auth.check";
    private static final String VERSION = "1.0";

    public CheckAuthClient(CheckAuthParams params) {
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
        // Returns null when the reply has no data object or it is empty; otherwise returns the
        // authStatus object inside data, which is itself null if that key is absent.
        JSONObject json = JSON.parseObject(responseData);
        JSONObject dataObject = json.getJSONObject("data");
        if (dataObject == null || dataObject.isEmpty()) {
            return null;
        }
        return dataObject.getJSONObject("authStatus");
    }

    @Override
    public JSONObject configFailureResponse(String responseData) {
        // Ignores the reply text and returns an object holding only the api name, e.g.
        // {"api":"mtop.taobao.miniapp.auth.check"}, so a failure still yields a non-null result
        // naming the call.
        JSONObject fail = new JSONObject();
        fail.put("api", getApiName());
        return fail;
    }

    @Override
    public String getApiName() {
        return API;
    }

    @Override
    public String getApiVersion() {
        return VERSION;
    }

    public static class CheckAuthParams extends MtopRequestParams {

        private String appKey;
        private String scopes;
        private String accessToken;

        public CheckAuthParams(String appKey, String scopes, String accessToken) {
            this.appKey = appKey;
            this.scopes = scopes;
            this.accessToken = accessToken;
        }

        @Override
        public HashMap<String, String> toMap() {
            HashMap<String, String> map = new HashMap<>();
            // The key is lower-case appkey here, while the token-create request sends appKey.
            map.put("appkey", appKey);
            map.put("scopes", scopes);
            map.put("accessToken", accessToken);
            return map;
        }
    }
}
