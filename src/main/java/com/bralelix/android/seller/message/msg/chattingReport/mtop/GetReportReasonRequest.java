/*
 * Describes the request that fetches seller chat report reasons. It carries an API name, a version
 * and the encode and session flags, and toRequestMap turns them into the flat map the request
 * layer sends. Every accessor first asks InstrumentAPI whether the static $surgeonFlag hook
 * supports the method's key. If it does, the hook's result is returned and the field is neither
 * read nor written. The request has no parameters of its own, so its requestData is always an
 * empty JSON object.
 */
package com.bralelix.android.seller.message.msg.chattingReport.mtop;

import request.MtopRequest2;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.HashMap;
import java.util.Map;

public class GetReportReasonRequest implements MtopRequest2 {
    /**
     * Static hook checked at the start of every method; when it does not support a method's key,
     * that method runs its own body.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Defaults sent by toRequestMap unless replaced through the setters before that call.
     */
    private String API_NAME = "mtop.global.ae.im.biz.seller.report.reason";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

    public String getAPI_NAME() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1912271832")) {
            return (String) surgeon.surgeon$dispatch("1912271832", new Object[]{this});
        }
        return API_NAME;
    }

    public String getVERSION() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1878364538")) {
            return (String) surgeon.surgeon$dispatch("-1878364538", new Object[]{this});
        }
        return VERSION;
    }

    public boolean isNEED_ECODE() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1467373779")) {
            return (Boolean) surgeon.surgeon$dispatch("-1467373779", new Object[]{this});
        }
        return NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-212542359")) {
            return (Boolean) surgeon.surgeon$dispatch("-212542359", new Object[]{this});
        }
        return NEED_SESSION;
    }

    public void setAPI_NAME(String API_NAME) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-731443194")) {
            surgeon.surgeon$dispatch("-731443194", new Object[]{this, API_NAME});
            return;
        }
        this.API_NAME = API_NAME;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2005790577")) {
            surgeon.surgeon$dispatch("2005790577", new Object[]{this, NEED_ECODE});
            return;
        }
        this.NEED_ECODE = NEED_ECODE;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1436831797")) {
            surgeon.surgeon$dispatch("1436831797", new Object[]{this, NEED_SESSION});
            return;
        }
        this.NEED_SESSION = NEED_SESSION;
    }

    public void setVERSION(String VERSION) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "283987888")) {
            surgeon.surgeon$dispatch("283987888", new Object[]{this, VERSION});
            return;
        }
        this.VERSION = VERSION;
    }

    /**
     * Builds a new map on each call from the current field values, so setter changes made
     * beforehand are reflected and later ones are not.
     */
    public Map<String, Object> toRequestMap() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1831136393")) {
            return (Map) surgeon.surgeon$dispatch("1831136393", new Object[]{this});
        }
        Map<String, Object> result = new HashMap<>();
        result.put("apiVersion", VERSION);
        result.put("apiName", API_NAME);
        result.put("needEcode", NEED_ECODE);
        result.put("needSession", NEED_SESSION);

        // Nothing is put into this object, so requestData is serialized as the string "{}"; it is
        // sent as a JSON string, not as a nested map.
        JSONObject requestDataObj = new JSONObject();
        result.put("requestData", requestDataObj.toJSONString());

        return result;
    }
}
