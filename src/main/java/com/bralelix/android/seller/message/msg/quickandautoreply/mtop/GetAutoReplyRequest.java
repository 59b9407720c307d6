/*
 * Collects the parameters of one request and flattens them into a map. Callers configure the
 * instance through setters (API name, version, the needEcode and needSession flags, seller id,
 * access token and access key). toRequestMap then writes the version, name and flags as top-level
 * entries and packs groupId and sellerId into a JSON string under requestData. Every method first
 * offers its call to surgeon$dispatch when InstrumentAPI.support accepts its key for $surgeonFlag.
 */
package com.bralelix.android.seller.message.msg.quickandautoreply.mtop;

import request.MtopRequest2;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.HashMap;
import java.util.Map;

public class GetAutoReplyRequest implements MtopRequest2 {
    private static transient ISurgeon $surgeonFlag;
    private String API_NAME = "";
    /**
     * Version "1.0" and both flags set to true stay in effect until the matching setter changes
     * them; toRequestMap reads the fields as they are at call time.
     */
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    private int groupId;
    /**
     * Has a setter but no getter; only toRequestMap reads it.
     */
    private String sellerId;
    private String accessToken;
    private String accessKey;

    public String getAPI_NAME() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2093405034")) {
            return (String) iSurgeon.surgeon$dispatch("2093405034", new Object[]{this});
        }
        return this.API_NAME;
    }

    public String getAccessKey() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-896537993")) {
            return (String) iSurgeon.surgeon$dispatch("-896537993", new Object[]{this});
        }
        return this.accessKey;
    }

    public String getAccessToken() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "155481553")) {
            return (String) iSurgeon.surgeon$dispatch("155481553", new Object[]{this});
        }
        return this.accessToken;
    }

    public String getVERSION() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1868256436")) {
            return (String) iSurgeon.surgeon$dispatch("1868256436", new Object[]{this});
        }
        return this.VERSION;
    }

    public boolean isNEED_ECODE() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-10818881")) {
            // The result is unboxed, so a null from surgeon$dispatch throws NullPointerException.
            return ((Boolean) iSurgeon.surgeon$dispatch("-10818881", new Object[]{this})).booleanValue();
        }
        return this.NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-622623877")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("-622623877", new Object[]{this})).booleanValue();
        }
        return this.NEED_SESSION;
    }

    public void setAPI_NAME(String apiName) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "588718772")) {
            iSurgeon.surgeon$dispatch("588718772", new Object[]{this, apiName});
            return;
        }
        // Any string is stored, including null; toRequestMap copies it into apiName unchanged.
        this.API_NAME = apiName;
    }

    public void setAccessKey(String accessKey) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "306888415")) {
            iSurgeon.surgeon$dispatch("306888415", new Object[]{this, accessKey});
            return;
        }
        this.accessKey = accessKey;
    }

    public void setAccessToken(String accessToken) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1774990395")) {
            iSurgeon.surgeon$dispatch("-1774990395", new Object[]{this, accessToken});
            return;
        }
        this.accessToken = accessToken;
    }

    public void setNEED_ECODE(boolean needEcode) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1595709059")) {
            iSurgeon.surgeon$dispatch("1595709059", new Object[]{this, Boolean.valueOf(needEcode)});
            return;
        }
        this.NEED_ECODE = needEcode;
    }

    public void setNEED_SESSION(boolean needSession) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1809483065")) {
            iSurgeon.surgeon$dispatch("-1809483065", new Object[]{this, Boolean.valueOf(needSession)});
            return;
        }
        this.NEED_SESSION = needSession;
    }

    public void setSellerId(String sellerId) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-133707382")) {
            iSurgeon.surgeon$dispatch("-133707382", new Object[]{this, sellerId});
            return;
        }
        this.sellerId = sellerId;
    }

    public void setVERSION(String version) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "465121090")) {
            iSurgeon.surgeon$dispatch("465121090", new Object[]{this, version});
            return;
        }
        this.VERSION = version;
    }

    public Map<String, Object> toRequestMap() {
        ISurgeon iSurgeon = $surgeonFlag;
        // When the key is dispatched, the map returned by surgeon$dispatch is used as is and none
        // of the steps below run.
        if (InstrumentAPI.support(iSurgeon, "-1373140837")) {
            return (Map) iSurgeon.surgeon$dispatch("-1373140837", new Object[]{this});
        }
        // A new HashMap is built on each call, so the caller may modify the result without
        // affecting later calls.
        HashMap hashMap = new HashMap();
        hashMap.put("apiVersion", this.VERSION);
        hashMap.put("apiName", this.API_NAME);
        // Flags are boxed so the map can hold them as Object values.
        hashMap.put("needEcode", Boolean.valueOf(this.NEED_ECODE));
        hashMap.put("needSession", Boolean.valueOf(this.NEED_SESSION));
        // requestData is a JSON string, not a nested map: with sellerId "s42" it holds groupId 0
        // and sellerId "s42", so the result has five entries, four plain values and this one text.
        JSONObject jsonObject = new JSONObject();
        // The cast boxes 0 to an Integer so put(String, Object) accepts it and the JSON gets the
        // number 0.
        jsonObject.put("groupId", (Object) 0);
        jsonObject.put("sellerId", (Object) this.sellerId);
        hashMap.put("requestData", jsonObject.toJSONString());
        return hashMap;
    }
}
