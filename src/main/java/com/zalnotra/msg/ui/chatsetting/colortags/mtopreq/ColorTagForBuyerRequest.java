/*
 * Holds the fields of a request that adds and removes a color tag on a chat session, and turns
 * them into the map the connection layer sends. The version, API name and the two flag fields
 * become top-level entries. The access key, access token, session id and the two tag codes are
 * packed into one JSON string under "requestData". Defaults are version "1.0", both flags true and
 * an empty API name, which the caller replaces through setAPI_NAME.
 */
package com.zalnotra.msg.ui.chatsetting.colortags.mtopreq;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ColorTagForBuyerRequest implements IMTOPDataObject {
    private String API_NAME = "";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    private String accessKey;
    private String accessToken;
    /**
     * These five fields have setters but no getters; toRequestMap is their only reader.
     */
    private String sessionId;
    private String addTagCode;
    private String delTagCode;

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
     * Builds a new map on every call from the current field values, so later setter calls do not
     * change a map that was already returned.
     */
    public Map<String, Object> toRequestMap() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("apiVersion", VERSION);
        map.put("apiName", API_NAME);
        // The two flags are stored as Boolean values, not as strings.
        map.put("needEcode", NEED_ECODE);
        map.put("needSession", NEED_SESSION);
        JSONObject object = new JSONObject();
        object.put("accessKey", accessKey);
        object.put("accessToken", accessToken);
        object.put("sessionId", sessionId);
        object.put("addTagCode", addTagCode);
        object.put("delTagCode", delTagCode);
        // The request data is stored as one JSON string, not as a nested object.
        map.put("requestData", object.toJSONString());
        return map;
    }
}
