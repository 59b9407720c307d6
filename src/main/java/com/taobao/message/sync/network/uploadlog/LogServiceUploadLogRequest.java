/*
 * Builds the description of a log-upload call as a plain map rather than a typed request. The map
 * holds apiVersion, apiName, needEcode, needSession and a fixed post mode. It also holds
 * requestData, a JSON string of the access key, access token and log list. API_NAME and logList
 * start as null and go into the map as they stand when toRequestMap() is called.
 */
package com.taobao.message.sync.network.uploadlog;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.kit.util.Env;

import java.util.HashMap;
import java.util.Map;

public class LogServiceUploadLogRequest {
    private String API_NAME;
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

    /**
     * Key and token are read from Env once, when the object is created. Later Env changes are not
     * seen unless the setters are used.
     */
    private String accessKey = Env.getMtopAccessKey();
    private String logList = null;
    private String accessToken = Env.getMtopAccessToken();

    public Map<String,Object> toRequestMap(){
        Map<String,Object> mapRequest = new HashMap<>();
        mapRequest.put("apiVersion",VERSION);
        mapRequest.put("apiName",API_NAME);
        mapRequest.put("needEcode",NEED_ECODE);
        mapRequest.put("needSession",NEED_SESSION);
        mapRequest.put("requestMode","post");

        // The body is encoded to a JSON string and stored under requestData, so the map holds text
        // here, not a nested object.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accessKey",accessKey);
        jsonObject.put("accessToken",accessToken);
        jsonObject.put("logList",logList);

        mapRequest.put("requestData",jsonObject.toJSONString());

        return mapRequest;
    }

    public String getAPI_NAME() {
        return API_NAME;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getLogList() {
        return logList;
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

    public void setLogList(String logList) {
        this.logList = logList;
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
}
