/*
 * Holds the fields of the account query call and turns them into the request map that
 * ProfileRemoteImpl hands to the connection's asyncRequest.
 */
package com.taobao.message.profile.remote.impl;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.kit.util.Env;

import java.util.HashMap;
import java.util.Map;

public class QueryAccountRequest {
    /**
     * Defaults sent unless a setter changes them: version 1.0 and both flags true.
     */
    private String VERSION = "1.0";
    private String API_NAME;
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

    private String userAccountQueryJSONString;
    /**
     * Access key and token are read from Env when the object is created, so later changes in Env
     * are not seen; the setters can replace them before toRequestMap is called.
     */
    private String accessKey = Env.getMtopAccessKey();
    private String accessToken = Env.getMtopAccessToken();

    /**
     * Builds a new map on each call. The top-level entries describe the call: version, name, the
     * two flags and a fixed post mode. accessKey, accessToken and the query JSON are nested in one
     * JSON object that is serialized into the requestData string. API_NAME is not checked, so a
     * request built before setAPI_NAME carries a null apiName.
     */
    public Map<String,Object> toRequestMap(){
        Map<String,Object> requestMap = new HashMap<>();
        requestMap.put("apiVersion",VERSION);
        requestMap.put("apiName",API_NAME);
        requestMap.put("needEcode",NEED_ECODE);
        requestMap.put("needSession",NEED_SESSION);
        requestMap.put("requestMode","post");
        JSONObject parameter = new JSONObject();
        parameter.put("accessKey",accessKey);
        parameter.put("accessToken",accessToken);
        parameter.put("userAccountQueryJSONString",userAccountQueryJSONString);
        requestMap.put("requestData",parameter.toJSONString());
        return requestMap;
    }


    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }


    public String getUserAccountQueryJSONString() {
        return userAccountQueryJSONString;
    }

    public void setUserAccountQueryJSONString(String userAccountQueryJSONString) {
        this.userAccountQueryJSONString = userAccountQueryJSONString;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }
}
