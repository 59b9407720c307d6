/*
 * Builds the parameter map for a batch IM-message call. The setters fill the fields, then
 * toRequestMap copies the API version, API name and the ecode and session flags to top-level keys
 * and fixes requestMode to post. It then packs imMessages and templateId into one JSON string
 * under requestData. No field is checked, so the caller must set the API name and messages before
 * building the map.
 */
package com.taobao.message.ripple.network.batchsendmessage;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ImMessageBatchSendImMessageRequest {
    /**
     * Has no default and stays null until setAPI_NAME is called. A null value is still put under
     * apiName, because HashMap accepts null values.
     */
    private String API_NAME;
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    private String imMessages = null;
    private long templateId = 0;


    /**
     * Builds a new map on every call, so setter changes made after one call show up in the next
     * call's map.
     */
    public Map<String, Object> toRequestMap() {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("apiVersion", this.VERSION);
        requestMap.put("apiName", this.API_NAME);
        requestMap.put("needEcode", this.NEED_ECODE);
        requestMap.put("needSession", this.NEED_SESSION);
        requestMap.put("requestMode", "post");
        JSONObject requestBody = new JSONObject();
        // imMessages goes in as a plain string value and is not parsed, so any JSON it holds ends
        // up escaped inside requestData. fastjson leaves out null map values by default, so with
        // no messages set and templateId 7 the body is {"templateId":7}.
        requestBody.put("imMessages", (Object)this.imMessages);
        requestBody.put("templateId", (Object)this.templateId);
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
     * get im messages
     */
    public String getImMessages() {
        return this.imMessages;
    }


    /**
     * get template id
     */
    public long getTemplateId() {
        return this.templateId;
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
     * set api name
     */
    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }


    /**
     * set im messages
     */
    public void setImMessages(String imMessages) {
        this.imMessages = imMessages;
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
     * set template id
     */
    public void setTemplateId(long templateId) {
        this.templateId = templateId;
    }


    /**
     * set version
     */
    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

}
