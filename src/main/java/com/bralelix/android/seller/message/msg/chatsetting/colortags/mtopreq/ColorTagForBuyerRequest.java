/*
 * Builds the parameter map for a remote call that adds and/or removes a tag code on one chat
 * session. Callers fill the fields through the setters, then call toRequestMap. That method puts
 * the API name, version and the two flags at the top level. It packs the credentials, session id
 * and tag codes into one JSON string. API_NAME defaults to an empty string and is sent as it
 * stands unless setAPI_NAME is called first.
 */
package com.bralelix.android.seller.message.msg.chatsetting.colortags.mtopreq;

import mtoprequest.MtopRequest2;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ColorTagForBuyerRequest implements MtopRequest2 {

    private String API_NAME = "";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

    private String accessKey;
    private String accessToken;
    private String sessionId; // 会话id
    private String addTagCode; // 需要添加的标签
    private String delTagCode; // 需要删除的标签

    public String getAPI_NAME() {
        return API_NAME;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public String getAccessToken() {
        return accessToken;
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

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAddTagCode(String addTagCode) {
        this.addTagCode = addTagCode;
    }

    public void setDelTagCode(String delTagCode) {
        this.delTagCode = delTagCode;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    /**
     * Returns a new map on each call, so changing a field later does not alter maps that were
     * already returned.
     */
    public Map<String, Object> toRequestMap() {
        Map<String, Object> param = new HashMap<>();
        param.put("apiVersion", this.VERSION);
        param.put("apiName", this.API_NAME);
        param.put("needEcode", this.NEED_ECODE);
        param.put("needSession", this.NEED_SESSION);

        // fastjson leaves null values out of toJSONString by default, so a tag code that was never
        // set is omitted from the payload rather than sent as null.
        JSONObject requestDataJson = new JSONObject();
        requestDataJson.put("accessKey", this.accessKey);
        requestDataJson.put("accessToken", this.accessToken);
        requestDataJson.put("sessionId", this.sessionId);
        requestDataJson.put("addTagCode", this.addTagCode);
        requestDataJson.put("delTagCode", this.delTagCode);

        // The payload is stored as a serialized string, not as a nested map, so the receiver has
        // to parse requestData itself.
        param.put("requestData", requestDataJson.toJSONString());
        return param;
    }
}
