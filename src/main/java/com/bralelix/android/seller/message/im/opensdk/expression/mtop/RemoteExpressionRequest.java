/*
 * Builds a request parameter map through the MtopRequest2 interface. A settable API name, a
 * version and two flags describe the call, and accessKey and accessToken form its payload.
 * toRequestMap copies the version, name and flags into a HashMap under fixed keys, then serializes
 * the key and token into a fastjson JSONObject and stores that JSON text under requestData. The
 * setters must run before toRequestMap, because the map reads the fields at call time and keeps no
 * link to them afterwards. Like every other accessor here, toRequestMap defers to the static
 * $surgeonFlag hook when InstrumentAPI.support reports that the hook handles the method's id.
 */
package com.bralelix.android.seller.message.im.opensdk.expression.mtop;

import request.MtopRequest2;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.HashMap;
import java.util.Map;

public class RemoteExpressionRequest implements MtopRequest2 {
    // Hot-patch hook; calls are redirected through it when a patch is installed
    private static transient ISurgeon $surgeonFlag;

    /**
     * Starts as an empty string, so toRequestMap puts an empty apiName unless setAPI_NAME runs
     * first.
     */
    private String API_NAME = "";
    /**
     * Both flags default to true and are placed in the map as Boolean objects under needEcode and
     * needSession.
     */
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    /**
     * Sent under the apiVersion key and defaults to 1.0 when never set.
     */
    private String VERSION = "1.0";

    private String accessKey;

    private String accessToken;

    public String getAPI_NAME() {
        ISurgeon surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeonFlag, "-2034273825")) {
            return (String) surgeonFlag.surgeon$dispatch("-2034273825", new Object[]{this});
        }
        return this.API_NAME;
    }

    public String getAccessKey() {
        ISurgeon surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeonFlag, "-5563742")) {
            return (String) surgeonFlag.surgeon$dispatch("-5563742", new Object[]{this});
        }
        return this.accessKey;
    }

    public String getAccessToken() {
        ISurgeon surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeonFlag, "1683244860")) {
            return (String) surgeonFlag.surgeon$dispatch("1683244860", new Object[]{this});
        }
        return this.accessToken;
    }

    public String getVERSION() {
        ISurgeon surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeonFlag, "-481651809")) {
            return (String) surgeonFlag.surgeon$dispatch("-481651809", new Object[]{this});
        }
        return this.VERSION;
    }

    public boolean isNEED_ECODE() {
        ISurgeon surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeonFlag, "-1392438476")) {
            // Unlike the String getters, this one unboxes the Boolean dispatch result explicitly
            // with booleanValue.
            return ((Boolean) surgeonFlag.surgeon$dispatch("-1392438476", new Object[]{this})).booleanValue();
        }
        return this.NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        ISurgeon surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeonFlag, "-1214160208")) {
            return ((Boolean) surgeonFlag.surgeon$dispatch("-1214160208", new Object[]{this})).booleanValue();
        }
        return this.NEED_SESSION;
    }

    public void setAPI_NAME(String apiName) {
        ISurgeon surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeonFlag, "1479693023")) {
            surgeonFlag.surgeon$dispatch("1479693023", new Object[]{this, apiName});
            return;
        }
        this.API_NAME = apiName;
    }

    public void setAccessKey(String accessKey) {
        ISurgeon surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeonFlag, "-2137680876")) {
            surgeonFlag.surgeon$dispatch("-2137680876", new Object[]{this, accessKey});
            return;
        }
        this.accessKey = accessKey;
    }

    public void setAccessToken(String accessToken) {
        ISurgeon surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeonFlag, "-1658968134")) {
            surgeonFlag.surgeon$dispatch("-1658968134", new Object[]{this, accessToken});
            return;
        }
        this.accessToken = accessToken;
    }

    public void setNEED_ECODE(boolean needEcode) {
        ISurgeon surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeonFlag, "1004172728")) {
            // The flag is boxed because surgeon$dispatch takes all arguments as Objects, with this
            // first.
            surgeonFlag.surgeon$dispatch("1004172728", new Object[]{this, Boolean.valueOf(needEcode)});
            return;
        }
        this.NEED_ECODE = needEcode;
    }

    public void setNEED_SESSION(boolean needSession) {
        ISurgeon surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeonFlag, "954753212")) {
            surgeonFlag.surgeon$dispatch("954753212", new Object[]{this, Boolean.valueOf(needSession)});
            return;
        }
        this.NEED_SESSION = needSession;
    }

    public void setVERSION(String version) {
        ISurgeon surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeonFlag, "632409527")) {
            surgeonFlag.surgeon$dispatch("632409527", new Object[]{this, version});
            return;
        }
        this.VERSION = version;
    }

    public Map<String, Object> toRequestMap() {
        ISurgeon surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeonFlag, "-617660336")) {
            return (Map) surgeonFlag.surgeon$dispatch("-617660336", new Object[]{this});
        }
        // A fresh map is built on every call, so later setter calls do not alter maps that were
        // returned earlier.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("apiVersion", this.VERSION);
        hashMap.put("apiName", this.API_NAME);
        hashMap.put("needEcode", Boolean.valueOf(this.NEED_ECODE));
        hashMap.put("needSession", Boolean.valueOf(this.NEED_SESSION));
        JSONObject jsonObject = new JSONObject();
        // The key and token go into a nested JSON object rather than becoming top-level map
        // entries. For example, key k and token t yield requestData holding the JSON text of an
        // object with accessKey k and accessToken t.
        jsonObject.put("accessKey", this.accessKey);
        jsonObject.put("accessToken", this.accessToken);
        // The payload is stored as a String, not as the JSONObject, so the returned map holds only
        // Strings and Booleans.
        hashMap.put("requestData", jsonObject.toJSONString());
        return hashMap;
    }
}
