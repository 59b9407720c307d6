/*
 * Follows the same request shape as GetAutoReplyRequest but has no seller id. Setters configure
 * the API name, version, the needEcode and needSession flags, and the access token and key.
 * toRequestMap produces apiVersion, apiName, needEcode and needSession entries plus a requestData
 * JSON string that holds only groupId. Each method first hands its call to surgeon$dispatch when
 * InstrumentAPI.support accepts its key for the static $surgeonFlag; otherwise it uses the fields.
 */
package com.bralelix.android.seller.message.msg.quickandautoreply.mtop;

import request.MtopRequest2;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.HashMap;
import java.util.Map;

public class GetQuickReplyRequest implements MtopRequest2 {
    private static transient ISurgeon $surgeonFlag;
    private String API_NAME = "";
    /**
     * Version defaults to "1.0" and needEcode and needSession to true; toRequestMap reads the
     * current field values each time it runs.
     */
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    private int groupId;
    private String accessToken;
    private String accessKey;

    public String getAPI_NAME() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1132275024")) {
            return (String) iSurgeon.surgeon$dispatch("-1132275024", new Object[]{this});
        }
        return this.API_NAME;
    }

    public String getAccessKey() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-2108371983")) {
            return (String) iSurgeon.surgeon$dispatch("-2108371983", new Object[]{this});
        }
        return this.accessKey;
    }

    public String getAccessToken() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-480845621")) {
            return (String) iSurgeon.surgeon$dispatch("-480845621", new Object[]{this});
        }
        return this.accessToken;
    }

    public String getVERSION() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1006744402")) {
            // Cast to String, so a dispatched result of another type throws ClassCastException.
            return (String) iSurgeon.surgeon$dispatch("-1006744402", new Object[]{this});
        }
        return this.VERSION;
    }

    public boolean isNEED_ECODE() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1683341819")) {
            // Unboxed after the Boolean cast, so the dispatched result must be a non-null Boolean.
            return ((Boolean) iSurgeon.surgeon$dispatch("-1683341819", new Object[]{this})).booleanValue();
        }
        return this.NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1599398591")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("-1599398591", new Object[]{this})).booleanValue();
        }
        return this.NEED_SESSION;
    }

    /**
     * Replaces the name that the next toRequestMap call writes under apiName.
     */
    public void setAPI_NAME(String apiName) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-623115218")) {
            iSurgeon.surgeon$dispatch("-623115218", new Object[]{this, apiName});
            return;
        }
        this.API_NAME = apiName;
    }

    public void setAccessKey(String accessKey) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1394740389")) {
            iSurgeon.surgeon$dispatch("1394740389", new Object[]{this, accessKey});
            return;
        }
        this.accessKey = accessKey;
    }

    public void setAccessToken(String accessToken) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-26296309")) {
            iSurgeon.surgeon$dispatch("-26296309", new Object[]{this, accessToken});
            return;
        }
        this.accessToken = accessToken;
    }

    public void setNEED_ECODE(boolean needEcode) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "618934345")) {
            // Boxed because the dispatch arguments travel in an Object array.
            iSurgeon.surgeon$dispatch("618934345", new Object[]{this, Boolean.valueOf(needEcode)});
            return;
        }
        // Stored as given; toRequestMap places it in the map as a Boolean under needEcode.
        this.NEED_ECODE = needEcode;
    }

    public void setNEED_SESSION(boolean needSession) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "107854605")) {
            iSurgeon.surgeon$dispatch("107854605", new Object[]{this, Boolean.valueOf(needSession)});
            return;
        }
        this.NEED_SESSION = needSession;
    }

    public void setVERSION(String version) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1534408328")) {
            iSurgeon.surgeon$dispatch("1534408328", new Object[]{this, version});
            return;
        }
        this.VERSION = version;
    }

    public Map<String, Object> toRequestMap() {
        ISurgeon iSurgeon = $surgeonFlag;
        // A dispatched call returns whatever map surgeon$dispatch gives back and builds nothing
        // below.
        if (InstrumentAPI.support(iSurgeon, "-911693471")) {
            return (Map) iSurgeon.surgeon$dispatch("-911693471", new Object[]{this});
        }
        // A fresh map is built on each call, so results from separate calls share no state.
        HashMap hashMap = new HashMap();
        hashMap.put("apiVersion", this.VERSION);
        hashMap.put("apiName", this.API_NAME);
        hashMap.put("needEcode", Boolean.valueOf(this.NEED_ECODE));
        hashMap.put("needSession", Boolean.valueOf(this.NEED_SESSION));
        // With no seller field here, requestData is the JSON text of a single key, for example
        // {"groupId":0}, so a map built here always has exactly five entries.
        JSONObject jsonObject = new JSONObject();
        // The (Object) cast selects put(String, Object) and boxes 0 to an Integer.
        jsonObject.put("groupId", (Object) 0);
        // toJSONString serializes at this point, and jsonObject is local and discarded, so nothing
        // can change the returned text afterwards.
        hashMap.put("requestData", jsonObject.toJSONString());
        return hashMap;
    }
}
