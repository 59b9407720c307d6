/*
 * Builds the parameter map for a remote call that looks up a buyer's profile by user id and
 * account type. The setters fill the fields, and toRequestMap then puts the API name, version and
 * flags at the top level. The two lookup values go inside a JSON string under requestData.
 */
package com.bralelix.android.seller.message.msg.chatsetting.colortags.mtopreq;

import mtoprequest.MtopRequest2;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class GetUserProfileRequest implements MtopRequest2 {

    private String API_NAME = "";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

    /**
     * These fields are sent under different wire keys: userId as buyerUserId and accountType as
     * imBuyerAccountTypeEnum.
     */
    private String userId;
    private String accountType;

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
     * Each call builds a fresh map, and it reads the fields as they are at that moment.
     */
    public Map<String, Object> toRequestMap() {
        Map<String, Object> param = new HashMap<>();
        param.put("apiVersion", this.VERSION);
        param.put("apiName", this.API_NAME);
        param.put("needEcode", this.NEED_ECODE);
        param.put("needSession", this.NEED_SESSION);

        JSONObject requestDataJson = new JSONObject();
        requestDataJson.put("buyerUserId", this.userId);
        requestDataJson.put("imBuyerAccountTypeEnum", this.accountType);


        // The payload goes out as a JSON string, not as a nested object.
        param.put("requestData", requestDataJson.toJSONString());
        return param;
    }
}
