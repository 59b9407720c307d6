/*
 * Builds the parameter map for an MTOP call whose API name defaults to a fixed batch-unread
 * endpoint. toRequestMap puts the API version, API name and the ecode and session flags at the top
 * level, then serializes only namespace and biz_code into the requestData JSON string. No
 * requestMode entry is set. The class implements MtopRequest2, so it can be handed to code that
 * expects that type.
 */
package com.taobao.message.ripple.network.clearsessionunread;

import request.MtopRequest2;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.kit.util.Env;

import java.util.HashMap;
import java.util.Map;

public class ClearSessionRequest implements MtopRequest2 {
    private String API_NAME = "mtop.global.im.app.buyer.batchunread";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    private String accessKey = Env.getMtopAccessKey();
    private String accessToken = Env.getMtopAccessToken();
    /**
     * biz_code and namespace are the only values in the body. With both defaults, a fresh instance
     * yields requestData holding namespace 1 and biz_code "buyer_unread"; the order of the keys is
     * not fixed.
     */
    private String biz_code = "buyer_unread";
    private int namespace = 1;

    /**
     * Each call builds a new map and a new body. Because the API name has a default here, apiName
     * is non-null unless setAPI_NAME is given null.
     */
    public Map<String, Object> toRequestMap() {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("apiVersion", this.VERSION);
        requestMap.put("apiName", this.API_NAME);
        requestMap.put("needEcode", this.NEED_ECODE);
        requestMap.put("needSession", this.NEED_SESSION);
        JSONObject requestBody = new JSONObject();
        requestBody.put("namespace", (Object)namespace);
        requestBody.put("biz_code", (Object)biz_code);
        requestMap.put("requestData", (Object)requestBody.toJSONString());
        return requestMap;
    }


    /**
     * get API name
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
     * get access token
     */
    public String getAccessToken() {
        return this.accessToken;
    }

    public String getBizcode() {
        // Returns the value sent under the biz_code key in the body.
        return biz_code;
    }

    /**
     * get namespace
     */
    public int getNamespace() {
        return this.namespace;
    }


    /**
     * get version
     */
    public String getVERSION() {
        return this.VERSION;
    }


    /**
     * get need ecode status
     */
    public boolean isNEED_ECODE() {
        return this.NEED_ECODE;
    }


    /**
     * get need session status
     */
    public boolean isNEED_SESSION() {
        return this.NEED_SESSION;
    }


    /**
     * set API name
     */
    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }


    /**
     * set access key
     */
    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }


    /**
     * set access token
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }


    /**
     * set biz code
     */
    public void setBizcode(String bizcode) {
        // Replaces the biz_code body value. If bizcode is null, that key is dropped from
        // requestData, because fastjson skips null map values by default.
        this.biz_code = bizcode;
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
     * set namespace
     */
    public void setNamespace(int namespace) {
        // namespace is a primitive int, so it is always written to the body, including 0 or
        // negative values.
        this.namespace = namespace;
    }


    /**
     * set version
     */
    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

}
