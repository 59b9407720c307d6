/*
 * Builds the parameter map for a request whose body names a buyer user. A caller sets the API
 * name, version, flags and user id, then calls toRequestMap. That method puts the API metadata at
 * the top level of a new HashMap. It packs the body fields into a fastjson JSONObject and stores
 * that, serialized to a string, under requestData. Every accessor and toRequestMap first offer the
 * call to the static hook and return its result when it claims the method id.
 */
package com.bralelix.android.seller.message.msg.chatsetting.black;

import request.MtopRequest2;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.HashMap;
import java.util.Map;

public class BlackListAddRequest implements MtopRequest2 {
    private String API_NAME = "";

    /**
     * Defaults hold until the setters run: version "1.0", with needEcode and needSession both
     * true. All four go into the outer map, not the JSON body.
     */
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

    private String userId;

    private String userType;

    /**
     * Read only by toRequestMap, which copies them into the JSON body under the same key names.
     */
    private String accessKey;
    private String accessToken;

    // Hotfix hook; calls are redirected to the patch when it supports the method id
    private transient static ISurgeon $surgeonFlag;

    public String getAPI_NAME() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1517089231")) {
            return (String) surgeon.surgeon$dispatch("1517089231", new Object[]{this});
        }
        return this.API_NAME;
    }

    public String getVERSION() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1156928943")) {
            return (String) surgeon.surgeon$dispatch("1156928943", new Object[]{this});
        }
        return this.VERSION;
    }

    public boolean isNEED_ECODE() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1309438756")) {
            return (Boolean) surgeon.surgeon$dispatch("1309438756", new Object[]{this});
        }
        return this.NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1129612960")) {
            return (Boolean) surgeon.surgeon$dispatch("1129612960", new Object[]{this});
        }
        return this.NEED_SESSION;
    }

    public void setAPI_NAME(String apiName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-97201937")) {
            surgeon.surgeon$dispatch("-97201937", new Object[]{this, apiName});
        } else {
            this.API_NAME = apiName;
        }
    }

    public void setNEED_ECODE(boolean needEcode) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-947021400")) {
            surgeon.surgeon$dispatch("-947021400", new Object[]{this, needEcode});
        } else {
            this.NEED_ECODE = needEcode;
        }
    }

    public void setNEED_SESSION(boolean needSession) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1537062740")) {
            surgeon.surgeon$dispatch("-1537062740", new Object[]{this, needSession});
        } else {
            this.NEED_SESSION = needSession;
        }
    }

    public void setUserId(String userId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "636577273")) {
            surgeon.surgeon$dispatch("636577273", new Object[]{this, userId});
        } else {
            this.userId = userId;
        }
    }

    public void setUserType(String userType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1208089606")) {
            surgeon.surgeon$dispatch("-1208089606", new Object[]{this, userType});
        } else {
            this.userType = userType;
        }
    }

    public void setVERSION(String version) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-111194713")) {
            surgeon.surgeon$dispatch("-111194713", new Object[]{this, version});
        } else {
            this.VERSION = version;
        }
    }

    public Map<String, Object> toRequestMap() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-149160896")) {
            return (Map) surgeon.surgeon$dispatch("-149160896", new Object[]{this});
        }
        // A new HashMap on every call, so a returned map can be changed by the caller without
        // affecting this object or later maps.
        Map<String, Object> map = new HashMap<>();
        map.put("apiVersion", this.VERSION);
        map.put("apiName", this.API_NAME);
        // The booleans are autoboxed, so needEcode and needSession sit in the map as Boolean
        // values, not strings.
        map.put("needEcode", this.NEED_ECODE);
        map.put("needSession", this.NEED_SESSION);
        // Body fields go into a separate JSONObject. fastjson's default serialization leaves out
        // null values, so an unset userId produces no buyerUserId key rather than one set to null.
        JSONObject object = new JSONObject();
        object.put("accessKey", this.accessKey);
        object.put("accessToken", this.accessToken);
        object.put("buyerUserId", this.userId);
        // Both account types are fixed literals. For userId "42" the body holds buyerUserId "42",
        // buyerUserAccountType "AE_BUYER" and sellerUserAccountType "AE_SELLER", plus any non-null
        // access values.
        object.put("buyerUserAccountType", "AE_BUYER");
        object.put("sellerUserAccountType", "AE_SELLER");
        // The body is stored as one JSON string rather than a nested map. Its key order follows
        // the JSONObject's backing map and is not fixed.
        map.put("requestData", object.toJSONString());
        return map;
    }
}
