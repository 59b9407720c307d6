/*
 * Sends the result of one bridge call back to a JavaScript client. resolve or reject builds a
 * CALLBACK message carrying the stored callback id and passes it to the WMLBridgeManager singleton
 * for the app and client given at construction. Once reject has run, later resolve and reject
 * calls do nothing. reject also writes a warning log entry when its data is a map.
 */
package com.taobao.windmill.rt.module;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.bridge.WMLBridgeManager;
import com.taobao.windmill.rt.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class Promise {
    private static final String TAG = "Promise";

    private String mBridge, mMethod;
    private String mClientId;
    private String mCallbackId;
    private String mAppId;
    /**
     * Set only by reject, and checked by both resolve and reject.
     */
    private boolean mIsRejected;

    public Promise(String appId, String clientId, String bridge, String method, String callbackId) {
        mIsRejected = false;
        mAppId = appId;
        mClientId = clientId;
        mCallbackId = callbackId;
        mBridge = bridge;
        mMethod = method;
    }

    private void callbackJs(Object data) {
        Map<String, Object> message = new HashMap<>();
        message.put("action", "CALLBACK");
        message.put("callbackId", mCallbackId);
        message.put("result", data);
        WMLBridgeManager.getInstance().receiveMessage(mAppId, mClientId, message);
    }

    private void logCallback(Object data){
        try {
            if(data instanceof Map){
                JSONObject log = new JSONObject();
                log.put("stage", "invoker");
                // The log code comes from the map's status entry; for example, status
                // NO_PERMISSION gives FAIL_INVOKER_NO_PERMISSION.
                log.put("code", "FAIL_INVOKER_" + ((Map)data).get("status"));
                JSONObject dataJ = new JSONObject();
                dataJ.put("bridge", mBridge);
                dataJ.put("method", mMethod);
                dataJ.put("result", ((Map)data).get("data") );
                log.put("data", dataJ);
                LogUtils.logw("windmill." + mAppId, log.toJSONString());
            }
        }catch (Exception e){

        }
    }

    /**
     * reject
     * @param data reject param
     */
    public void reject(Object data) {
        if (!mIsRejected) {
            Log.e(TAG, mAppId + "#" + mClientId + "." + mCallbackId + " reject: " + data);
            callbackJs(data);
            logCallback(data);
            mIsRejected = true;
        }
    }

    /**
     * resolve
     * @param data resolve data
     */
    public void resolve(Object data) {
        if (!mIsRejected) {
            Log.e(TAG, mAppId + "#" + mClientId + "." + mCallbackId + " resolve: " + data);
            callbackJs(data);
        }
    }
}
