/*
 * Holds the parameters of a blacklist-delete call in the same shape as the add request, and
 * flattens them with toRequestMap. The top-level map carries the version, API name and
 * ecode/session flags. The access fields, the buyer id and the account types are serialized into
 * one JSON string under "requestData". It also has a sellerUserAccountType field with a getter and
 * setter.
 */
package com.zalnotra.msg.ui.chatsetting.black;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Defaults are version "1.0", both flags true, and an empty API name until setAPI_NAME is called.
 */
public class BlackListDeleteRequest implements IMTOPDataObject {
    private String API_NAME = "";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

    private String accessKey;
    private String accessToken;
    //买卖家的id
    private String userId;
    //买家id的种类标识
    private String userType;
    //卖家种类
    private String sellerUserAccountType;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public String getSellerUserAccountType() {
        return sellerUserAccountType;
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

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public void setSellerUserAccountType(String sellerUserAccountType) {
        this.sellerUserAccountType = sellerUserAccountType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    /**
     * requestData is serialized text; with fastjson's default settings, null values are omitted
     * from it.
     */
    public Map<String,Object> toRequestMap(){
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("apiVersion",VERSION);
        requestMap.put("apiName", API_NAME);
        requestMap.put("needEcode",NEED_ECODE);
        requestMap.put("needSession",NEED_SESSION);

        JSONObject data = new JSONObject();
        data.put("accessKey",accessKey);
        data.put("accessToken",accessToken);
        data.put("buyerUserId", userId);
        data.put("buyerUserAccountType", "AE_BUYER");
        // Both account types are written as literals, so the userType and sellerUserAccountType
        // fields do not change the output.
        data.put("sellerUserAccountType", "AE_SELLER");

        requestMap.put("requestData",data.toJSONString());
        return requestMap;
    }
}
