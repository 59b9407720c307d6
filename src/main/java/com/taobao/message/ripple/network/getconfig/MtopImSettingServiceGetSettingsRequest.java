/*
 * Builds the parameter map for a settings query. toRequestMap puts the API version, API name and
 * the ecode and session flags at the top level, then serializes the access key and token, type,
 * subtype, settingType and version into one requestData JSON string. The access key and token are
 * read from Env at construction and can be replaced through their setters before the map is built.
 */
package com.taobao.message.ripple.network.getconfig;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.kit.util.Env;

import java.util.HashMap;
import java.util.Map;

public class MtopImSettingServiceGetSettingsRequest {
    /**
     * Has no default and stays null until setAPI_NAME is called. A null value is still put under
     * apiName in the map.
     */
    private String API_NAME;
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    private String accessKey = Env.getMtopAccessKey();
    private long subtype = 0;
    private String accessToken = Env.getMtopAccessToken();
    private long type = 0;
    private String settingType = null;
    /**
     * This is a separate value from VERSION. VERSION is the API version sent as apiVersion, while
     * this long is a field inside the body. getVERSION and getVersion, and setVERSION and
     * setVersion, differ only in letter case, so calling the wrong one changes the other value.
     */
    private long version = 0;


    /**
     * The numeric fields default to 0 and are always written. settingType starts null, and
     * fastjson leaves null values out. So a fresh instance with only type 3 set yields a body
     * holding accessKey, accessToken, subtype 0, type 3 and version 0, with no settingType key.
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
        requestBody.put("subtype", (Object)this.subtype);
        requestBody.put("type", (Object)this.type);
        requestBody.put("settingType", (Object)this.settingType);
        requestBody.put("version", (Object)this.version);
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
     * get key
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
     * get setting type
     */
    public String getSettingType() {
        return this.settingType;
    }


    /**
     * get subtype
     */
    public long getSubtype() {
        return this.subtype;
    }


    /**
     * get type
     */
    public long getType() {
        return this.type;
    }


    /**
     * get version
     */
    public String getVERSION() {
        return this.VERSION;
    }


    /**
     * get version
     */
    public long getVersion() {
        return this.version;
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
     * set ecode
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
     * set settingtype
     */
    public void setSettingType(String settingType) {
        // A null setting type removes the settingType key from requestData instead of sending an
        // empty value.
        this.settingType = settingType;
    }


    /**
     * set subtype
     */
    public void setSubtype(long subtype) {
        this.subtype = subtype;
    }


    /**
     * set type
     */
    public void setType(long type) {
        this.type = type;
    }


    /**
     * set version
     */
    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }


    /**
     * set version
     */
    public void setVersion(long version) {
        this.version = version;
    }

}
