/*
 * Builds the parameter map for a call that names a target account (toAccountId and toAccountType)
 * and a sessionType. toRequestMap puts the API version, API name and the ecode and session flags
 * at the top level, then serializes the access key and token plus those three target fields into
 * the requestData JSON string. The key and token are read from Env when the object is constructed
 * and can be overridden before the map is built.
 */
package com.taobao.message.ripple.network.opensession;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.kit.util.Env;

import java.util.HashMap;
import java.util.Map;

public class OpenSessionRequest {
    /**
     * Has no default and stays null until setAPI_NAME is called. The null is still written under
     * apiName.
     */
    private String API_NAME;
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    private long toAccountType = 0;
    private String accessKey = Env.getMtopAccessKey();
    /**
     * Stays null until set. fastjson skips null values, so the body then has no toAccountId key,
     * while the two long fields are always sent, as 0 when unset.
     */
    private String toAccountId = null;
    private long sessionType = 0;
    private String accessToken = Env.getMtopAccessToken();


    /**
     * Each call builds a new map. Example: toAccountId "42", toAccountType 2 and sessionType 1
     * give a requestData string holding "toAccountId":"42", "toAccountType":2 and "sessionType":1,
     * alongside accessKey and accessToken.
     */
    public Map<String, Object> toRequestMap() {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("apiVersion", this.VERSION);
        requestMap.put("apiName", this.API_NAME);
        requestMap.put("needEcode", this.NEED_ECODE);
        requestMap.put("needSession", this.NEED_SESSION);
        JSONObject requestBody = new JSONObject();
        requestBody.put("accessKey", (Object)this.accessKey);
        requestBody.put("accessToken", (Object)this.accessToken);
        requestBody.put("toAccountType", (Object)this.toAccountType);
        requestBody.put("toAccountId", (Object)this.toAccountId);
        requestBody.put("sessionType", (Object)this.sessionType);
        requestMap.put("requestData", (Object)requestBody.toJSONString());
        return requestMap;
    }


    /**
     * get api name
     */
    public String getAPI_NAME() {
        return this.API_NAME;
    }


    /**
     * get access key
     */
    public String getAccessKey() {
        return this.accessKey;
    }


    /**
     * get token
     */
    public String getAccessToken() {
        return this.accessToken;
    }


    /**
     * get session type
     */
    public long getSessionType() {
        return this.sessionType;
    }


    /**
     * get id
     */
    public String getToAccountId() {
        return this.toAccountId;
    }


    /**
     * get account type
     */
    public long getToAccountType() {
        return this.toAccountType;
    }


    /**
     * get version
     */
    public String getVERSION() {
        return this.VERSION;
    }


    /**
     * get ecode status
     */
    public boolean isNEED_ECODE() {
        return this.NEED_ECODE;
    }


    /**
     * get session status
     */
    public boolean isNEED_SESSION() {
        return this.NEED_SESSION;
    }


    /**
     * set api name
     */
    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }


    /**
     * set key
     */
    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }


    /**
     * set token
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }


    /**
     * set need ecode
     */
    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }


    /**
     * set need session
     */
    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }


    /**
     * set session type
     */
    public void setSessionType(long sessionType) {
        this.sessionType = sessionType;
    }


    /**
     * set to account id
     */
    public void setToAccountId(String toAccountId) {
        // Stored as given, with no check for null or empty, so any check has to happen before this
        // call.
        this.toAccountId = toAccountId;
    }


    /**
     * set to account type
     */
    public void setToAccountType(long toAccountType) {
        this.toAccountType = toAccountType;
    }


    /**
     * set version
     */
    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

}
