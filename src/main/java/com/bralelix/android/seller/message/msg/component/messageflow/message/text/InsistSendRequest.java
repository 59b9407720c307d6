/*
 * Request object for a call that resubmits a seller message, identified by its session id and
 * message id. Callers set the ids, and optionally the version and the two flags, through setters.
 * toRequestMap then flattens everything into a map holding the API name, version, flags, the fixed
 * "post" mode and a JSON string of the two ids. Every accessor and toRequestMap first checks the
 * static surgeon hook and returns its dispatched result when the hook claims the method id.
 * Nothing here sends the request; the map is handed to whatever consumes MtopRequest2 objects.
 */
package com.bralelix.android.seller.message.msg.component.messageflow.message.text;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import request.MtopRequest2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InsistSendRequest implements MtopRequest2 {
    private static transient ISurgeon $surgeonFlag;
    private String messageId;
    private String sessionId;
    /**
     * Has no setter, so every instance targets this API name; only the version and flags can be
     * changed.
     */
    private String API_NAME = "mtop.csp.im.web.seller.message.abuse.keepsubmit";
    private String VERSION = "1.0";
    /**
     * These defaults are sent as-is unless setNEED_ECODE or setNEED_SESSION are called before
     * toRequestMap.
     */
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

    public String getMessageId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1390696488")) {
            return (String) surgeon.surgeon$dispatch("-1390696488", new Object[]{this});
        }
        return messageId;
    }

    public String getSessionId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1112032551")) {
            return (String) surgeon.surgeon$dispatch("1112032551", new Object[]{this});
        }
        return sessionId;
    }

    public String getVERSION() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "722793710")) {
            return (String) surgeon.surgeon$dispatch("722793710", new Object[]{this});
        }
        return VERSION;
    }

    public boolean isNEED_ECODE() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "698359237")) {
            // The hook's result is cast to Boolean and unboxed into the primitive return value.
            return (Boolean) surgeon.surgeon$dispatch("698359237", new Object[]{this});
        }
        return NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-2002252543")) {
            return (Boolean) surgeon.surgeon$dispatch("-2002252543", new Object[]{this});
        }
        return NEED_SESSION;
    }

    public void setMessageId(String messageId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-2127123042")) {
            surgeon.surgeon$dispatch("-2127123042", new Object[]{this, messageId});
            return;
        }
        this.messageId = messageId;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "216080393")) {
            surgeon.surgeon$dispatch("216080393", new Object[]{this, NEED_ECODE});
            return;
        }
        this.NEED_ECODE = NEED_ECODE;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-487736627")) {
            surgeon.surgeon$dispatch("-487736627", new Object[]{this, NEED_SESSION});
            return;
        }
        this.NEED_SESSION = NEED_SESSION;
    }


    public void setSessionId(String sessionId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1851934161")) {
            surgeon.surgeon$dispatch("-1851934161", new Object[]{this, sessionId});
            return;
        }
        this.sessionId = sessionId;
    }

    public void setVERSION(String VERSION) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-684485048")) {
            surgeon.surgeon$dispatch("-684485048", new Object[]{this, VERSION});
            return;
        }
        this.VERSION = VERSION;
    }

    /**
     * Builds a new map on each call, so later setter calls do not affect maps already returned.
     */
    public Map<String, Object> toRequestMap() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-855901919")) {
            return (Map) surgeon.surgeon$dispatch("-855901919", new Object[]{this});
        }
        // For example, with sessionId "s1", messageId "m1" and the defaults, the map holds
        // apiVersion "1.0", the API name, needEcode true, needSession true, requestMode "post",
        // and requestData as a JSON string with sessionId "s1" and messageId "m1".
        Map<String, Object> requestMap = new HashMap<String, Object>();
        requestMap.put("apiVersion", VERSION);
        requestMap.put("apiName", API_NAME);
        requestMap.put("needEcode", NEED_ECODE);
        requestMap.put("needSession", NEED_SESSION);
        requestMap.put("requestMode", "post");

        //申请参数
        JSONObject jsonObject = new JSONObject();
        try {
            // In org.json, putting a null value removes the key, so an unset id is left out of
            // requestData rather than sent as null.
            jsonObject.put("sessionId", sessionId);
            jsonObject.put("messageId", messageId);
        } catch (JSONException e) {
            // The exception is only printed, and the JSON built so far is still serialized and
            // sent on.
            e.printStackTrace();
        }
        requestMap.put("requestData", jsonObject.toString());
        return requestMap;
    }

}
