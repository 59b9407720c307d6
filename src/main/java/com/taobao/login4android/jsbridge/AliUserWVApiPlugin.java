/*
 * Base class for WindVane JS bridge plugins that reports results back to the page through a
 * WVCallBackContext. Successes get the HY_SUCCESS result with each map entry added as data.
 * Failures get HY_FAILED with a JSON message and code. Bad parameters get HY_PARAM_ERR with no
 * data.
 */
package com.taobao.login4android.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import java.util.Map;

import org.json.JSONObject;

public abstract class AliUserWVApiPlugin extends WVApiPlugin {
    public void successCallback(WVCallBackContext wvCallBackContext, Map<String, String>  properties){
        WVResult wvResult = new WVResult();
        wvResult.setResult("HY_SUCCESS");
        // A null map still sends a success result, just with no data entries.
        if(null != properties){
            for(Map.Entry<String, String> entry : properties.entrySet()){
                wvResult.addData(entry.getKey(), entry.getValue());
            }
        }
        wvCallBackContext.success(wvResult);
    }
    public void failCallback(WVCallBackContext wvCallBackContext, int code, String msg){
        WVResult wvResult = new WVResult();
        JSONObject jo = new JSONObject();
        try {
            jo.put("message", msg);
            // The code is stored as a string, so 401 becomes "401"; an exception from put is
            // swallowed and the result is sent with whatever was already added.
            jo.put("code", String.valueOf(code));
        } catch (Exception e) {
        }
        wvResult.setData(jo);
        wvResult.setResult("HY_FAILED");
        wvCallBackContext.error(wvResult);
    }
    public void paramErrorCallback(WVCallBackContext wvCallBackContext){
        // A null context makes this a no-op and nothing is sent.
        if(null != wvCallBackContext){
            WVResult wvResult = new WVResult();
            wvResult.setResult("HY_PARAM_ERR");
            wvCallBackContext.error(wvResult);
        }
    }
}
