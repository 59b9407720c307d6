/*
 * Builds the parameter map for a request whose body names a buyer user, with API metadata at the
 * top level and the body as a JSON string under requestData. Callers set the API name, version,
 * flags and user id, then call toRequestMap, which reads the field values current at that moment.
 * A seller account type is also stored through its own getter and setter. Every method first
 * defers to the static hook whenever InstrumentAPI reports support for its id, and in that case
 * skips its own body.
 */
package com.bralelix.android.seller.message.msg.chatsetting.black;

import request.MtopRequest2;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.HashMap;
import java.util.Map;

public class BlackListDeleteRequest implements MtopRequest2 {
    private String API_NAME = "";

    /**
     * Starts as version "1.0" with needEcode and needSession both true. The setters replace these
     * before toRequestMap reads them.
     */
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    private String userId;

    private String accessKey;
    private String accessToken;
    // Hotfix hook; calls are redirected to the patch when it supports the method id
    private transient static ISurgeon $surgeonFlag;
    /**
     * Read back only through getSellerUserAccountType in this class.
     */
    private String sellerUserAccountType;

    private String userType;

    public String getAPI_NAME() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-2130325953")) {
            return (String) surgeon.surgeon$dispatch("-2130325953", new Object[]{this});
        }
        return this.API_NAME;
    }

    /**
     * Returns null until setSellerUserAccountType is called, since the field has no initial value.
     */
    public String getSellerUserAccountType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1396687452")) {
            return (String) surgeon.surgeon$dispatch("-1396687452", new Object[]{this});
        }
        return this.sellerUserAccountType;
    }

    public String getVERSION() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-761844929")) {
            return (String) surgeon.surgeon$dispatch("-761844929", new Object[]{this});
        }
        return this.VERSION;
    }

    public boolean isNEED_ECODE() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-917753964")) {
            return (Boolean) surgeon.surgeon$dispatch("-917753964", new Object[]{this});
        }
        return this.NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-308877552")) {
            return (Boolean) surgeon.surgeon$dispatch("-308877552", new Object[]{this});
        }
        return this.NEED_SESSION;
    }

    public void setAPI_NAME(String apiName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1497922945")) {
            surgeon.surgeon$dispatch("-1497922945", new Object[]{this, apiName});
        } else {
            this.API_NAME = apiName;
        }
    }

    public void setNEED_ECODE(boolean needEcode) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1909455384")) {
            surgeon.surgeon$dispatch("1909455384", new Object[]{this, needEcode});
        } else {
            this.NEED_ECODE = needEcode;
        }
    }

    public void setNEED_SESSION(boolean needSession) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-946975460")) {
            surgeon.surgeon$dispatch("-946975460", new Object[]{this, needSession});
        } else {
            this.NEED_SESSION = needSession;
        }
    }

    public void setSellerUserAccountType(String sellerUserAccountType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-812572846")) {
            surgeon.surgeon$dispatch("-812572846", new Object[]{this, sellerUserAccountType});
        } else {
            this.sellerUserAccountType = sellerUserAccountType;
        }
    }

    public void setUserId(String userId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1282196599")) {
            surgeon.surgeon$dispatch("-1282196599", new Object[]{this, userId});
        } else {
            this.userId = userId;
        }
    }

    public void setUserType(String userType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1686156682")) {
            surgeon.surgeon$dispatch("1686156682", new Object[]{this, userType});
        } else {
            this.userType = userType;
        }
    }

    public void setVERSION(String version) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "536357399")) {
            surgeon.surgeon$dispatch("536357399", new Object[]{this, version});
        } else {
            this.VERSION = version;
        }
    }

    /**
     * Builds a new HashMap on each call from the fields as they are now, so setters called
     * afterwards change only maps built later.
     */
    public Map<String, Object> toRequestMap() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-903793488")) {
            return (Map) surgeon.surgeon$dispatch("-903793488", new Object[]{this});
        }
        Map<String, Object> map = new HashMap<>();
        map.put("apiVersion", this.VERSION);
        map.put("apiName", this.API_NAME);
        // needEcode and needSession go in as boxed Booleans beside the string values apiVersion
        // and apiName.
        map.put("needEcode", this.NEED_ECODE);
        map.put("needSession", this.NEED_SESSION);
        // accessKey and accessToken come from fields with no initializer here. fastjson's default
        // output skips null entries, so these keys appear in the body only when non-null.
        JSONObject object = new JSONObject();
        object.put("accessKey", this.accessKey);
        object.put("accessToken", this.accessToken);
        object.put("buyerUserId", this.userId);
        // For userId "42" the serialized body includes buyerUserId "42", buyerUserAccountType
        // "AE_BUYER" and sellerUserAccountType "AE_SELLER". Their order is set by the JSONObject's
        // backing map.
        object.put("buyerUserAccountType", "AE_BUYER");
        object.put("sellerUserAccountType", "AE_SELLER");
        // Serializing at this point freezes the body, so later field changes do not alter a map
        // already returned.
        map.put("requestData", object.toJSONString());
        return map;
    }
}
