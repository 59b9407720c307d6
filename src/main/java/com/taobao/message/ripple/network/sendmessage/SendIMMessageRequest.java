/*
 * Builds the parameter map for sending a single message. toRequestMap sets the API version, API
 * name, the ecode and session flags and requestMode post at the top level. It then puts the
 * credentials, session id, content, template id, two attribute maps and a bizUnique value into the
 * requestData JSON string. The attribute maps are turned into JSON text on their own first, so
 * they end up as string values nested inside that body.
 */
package com.taobao.message.ripple.network.sendmessage;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.kit.util.Env;

import java.util.HashMap;
import java.util.Map;

public class SendIMMessageRequest {
    private String API_NAME;
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    private String content;
    /**
     * extraAttr and ext keep the exact map references passed to their setters, with no copy made.
     * Changes the caller makes to those maps before toRequestMap runs are therefore sent, and the
     * getters return the same map objects.
     */
    private Map<String, String> extraAttr;
    /**
     * A boxed Integer, so leaving it null drops the templateId key from the body, because fastjson
     * skips null values. Setting it to 0 sends "templateId":0 instead.
     */
    private Integer templateId;
    private String sessionId = null;
    private String accessKey = Env.getMtopAccessKey();

    private String accessToken = Env.getMtopAccessToken();

    private Map<String, String> ext;

    private String bizUnique;

    /**
     * Builds a new map and body on each call. bizUnique and sessionId, like templateId, are left
     * out of requestData while null.
     */
    public Map<String, Object> toRequestMap() {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("apiVersion", this.VERSION);
        requestMap.put("apiName", this.API_NAME);
        requestMap.put("needEcode", this.NEED_ECODE);
        requestMap.put("needSession", this.NEED_SESSION);
        requestMap.put("requestMode", "post");
        JSONObject requestBody = new JSONObject();
        requestBody.put("accessKey", (Object)this.accessKey);
        requestBody.put("accessToken", (Object)this.accessToken);
        requestBody.put("sessionId", (Object)this.sessionId);
        requestBody.put("content", (Object)this.content);
        requestBody.put("templateId", (Object)this.templateId);
        // Each map is serialized to a JSON string before it is added, so requestData holds it
        // double-encoded. For example, an ext map of k to v appears as "ext":"{\"k\":\"v\"}", and
        // the receiver must parse that string a second time.
        requestBody.put("extraAttr", (Object) JSON.toJSONString(this.extraAttr));
        requestBody.put("ext", (Object)JSON.toJSONString(this.ext));
        requestBody.put("bizUnique", (Object)this.bizUnique);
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
     * get unique
     */
    public String getBizUnique() {
        return this.bizUnique;
    }


    /**
     * get content
     */
    public String getContent() {
        return this.content;
    }


    /**
     * get ext
     */
    public Map<String, String> getExt() {
        return this.ext;
    }


    /**
     * get extraAttr
     */
    public Map<String, String> getExtraAttr() {
        return this.extraAttr;
    }


    /**
     * get session id
     */
    public String getSessionId() {
        return this.sessionId;
    }


    /**
     * get template id
     */
    public Integer getTemplateId() {
        return this.templateId;
    }


    /**
     * get version
     */
    public String getVERSION() {
        return this.VERSION;
    }


    /**
     * get ecode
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
     * set access key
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
     * set unique
     */
    public void setBizUnique(String bizUnique) {
        this.bizUnique = bizUnique;
    }


    /**
     * set content
     */
    public void setContent(String content) {
        this.content = content;
    }


    /**
     * set ext
     */
    public void setExt(Map<String, String> ext) {
        this.ext = ext;
    }

    /**
     * set extraAttr
     */
    public void setExtraAttr(Map<String, String> extraAttr) {
        this.extraAttr = extraAttr;
    }


    /**
     * set need ecode
     */
    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }


    /**
     * set session
     */
    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }


    /**
     * set session id
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }


    /**
     * set template id
     */
    public void setTemplateId(Integer templateId) {
        // Accepts null, which removes templateId from the built body rather than sending a value.
        this.templateId = templateId;
    }


    /**
     * set version
     */
    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

}
