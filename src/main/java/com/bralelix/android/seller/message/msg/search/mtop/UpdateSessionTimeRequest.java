/*
 * Builds a request that carries only credentials and a session id. Setters fill the state, and
 * toRequestMap turns it into a map of call settings plus one serialized JSON "requestData" string.
 * It follows the same pattern as the search request, minus the keyword and paging fields.
 */
package com.bralelix.android.seller.message.msg.search.mtop;

import mtoprequest.MtopRequest2;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class UpdateSessionTimeRequest implements MtopRequest2 {

    private String API_NAME = "";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

    public UpdateSessionTimeRequest() {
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
     * The call settings stay typed map entries. accessKey, accessToken and sessionId are
     * serialized together into one string. By fastjson's default, any of them left null is omitted
     * from that string rather than written as null.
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
    /**
     * With no setter called, this stays null and therefore drops out of the serialized payload.
     */
    private String sessionId;


    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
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
