/*
 * Holds the fields of a profile lookup for one user and turns them into the map the connection
 * layer sends. It has the same shape as the color-tag request: version, API name and the two flags
 * are top-level entries, with defaults "1.0", both true and an empty name. The user id and account
 * type are packed into a JSON string under "requestData", using the keys "buyerUserId" and
 * "imBuyerAccountTypeEnum".
 */
package com.zalnotra.msg.ui.chatsetting.colortags.mtopreq;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetUserProfileRequest implements IMTOPDataObject {
    private String API_NAME = "";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    private String accountType;
    /**
     * Has a setter but no getter; only toRequestMap reads it.
     */
    private String userId;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public String getAccountType() {
        return accountType;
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

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    /**
     * Builds a new map from the current fields on each call. The JSON keys differ from the field
     * names, so renaming a field does not change what is sent.
     */
    public Map<String, Object> toRequestMap() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("apiVersion", VERSION);
        map.put("apiName", API_NAME);
        map.put("needEcode", NEED_ECODE);
        map.put("needSession", NEED_SESSION);
        JSONObject object = new JSONObject();
        object.put("buyerUserId", userId);
        object.put("imBuyerAccountTypeEnum", accountType);
        map.put("requestData", object.toJSONString());
        return map;
    }
}
