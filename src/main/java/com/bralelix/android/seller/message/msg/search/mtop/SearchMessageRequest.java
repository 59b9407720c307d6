/*
 * Builds the request for a paged keyword search over messages. Callers fill the fields through
 * setters and then call toRequestMap. That method puts the call settings into a map as separate
 * entries and packs the six search parameters into one JSON string under "requestData". No field
 * is checked, so the map carries whatever was set before the call.
 */
package com.bralelix.android.seller.message.msg.search.mtop;

import mtoprequest.MtopRequest2;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SearchMessageRequest implements MtopRequest2 {

    private String API_NAME = "";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

    public SearchMessageRequest() {
    }
    public String getAPI_NAME() {
        return API_NAME;
    }
    public String getVERSION() {
        return VERSION;
    }
    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }
    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }
    /**
     * The metadata entries keep their own types, so the two flags go in as Boolean values. The
     * search parameters are serialized with fastjson into a single string. For example, keyword
     * "shoes" with pageSize 20 and currentPage 2 yields requestData holding keyword "shoes",
     * pageSize 20 and currentPage 2 beside the credentials and sessionId. By fastjson's default, a
     * string field left null is dropped from that JSON instead of written as null.
     */
    public Map<String, Object> toRequestMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("apiVersion", VERSION);
        map.put("apiName", API_NAME);
        map.put("needEcode", NEED_ECODE);
        map.put("needSession", NEED_SESSION);

        JSONObject data = new JSONObject();
        data.put("accessKey", accessKey);
        data.put("accessToken", accessToken);
        data.put("keyword", keyword);
        data.put("pageSize", pageSize);
        data.put("currentPage", currentPage);
        data.put("sessionId", sessionId);
        map.put("requestData", data.toJSONString());

        return map;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    private String accessKey;
    private String accessToken;
    private String keyword;
    /**
     * These int fields default to 0 when their setters are never called, and 0 is sent as given.
     */
    private int pageSize;
    private int currentPage;
    private String sessionId;


    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
