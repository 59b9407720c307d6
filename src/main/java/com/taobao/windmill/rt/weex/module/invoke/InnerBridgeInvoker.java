/*
 * Runs windmill JSBridge API calls for one client. It looks up the bridge factory by name and
 * reuses one bridge instance per name. It builds an invoke context around a Promise that carries
 * the callback id and hands the parsed JSON arguments to the factory's method invoker. Cached
 * bridges also receive activity results, page hide and destroy events.
 */
package com.taobao.windmill.rt.weex.module.invoke;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.module.base.JSBridge;
import com.taobao.windmill.rt.app.AbstractAppInstance;
import com.taobao.windmill.rt.module.BridgeInvokeParams;
import com.taobao.windmill.rt.module.Promise;
import com.taobao.windmill.rt.module.WMLModuleManager;
import com.taobao.windmill.rt.module.base.JSBridgeFactory;
import com.taobao.windmill.rt.module.compat.WMLEventProxy;
import com.taobao.windmill.rt.runtime.AppInstance;
import com.taobao.windmill.rt.util.WMLEnv;
import com.taobao.windmill.rt.weex.module.WXJSInvokeContext;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * windmill的jsbridge调用，所有的api都应该在这里被调用，对所有api一视同仁。
 */
public class InnerBridgeInvoker extends BridgeInvokeBase {

    /** bridgeName与bridge实例的映射关系 */
    private Map<String, JSBridge> mInstanceBridgeMap = new ConcurrentHashMap<String, JSBridge>();

    public InnerBridgeInvoker(AppInstance appInstance, String clientId) {
        super(appInstance, clientId);
    }

    @Override
    public Object invokeBridge(BridgeInvokeParams params) {

        // An unregistered bridge name returns null before any Promise exists, so nothing is
        // rejected or resolved for the caller.
        JSBridgeFactory jsBridgeFactory = WMLModuleManager.getBridgeFactory(params.bridgeName);
        if (jsBridgeFactory == null) {
            return null;
        }

        Promise promise = new Promise(
                mAppInstance.getInstanceId(),
                mClientId,
                params.bridgeName,
                params.methodName,
                params.callbackId
        );
        // Without an SDK instance for this client there is no Android context or bundle URL for
        // the invoke context, so the call is dropped and the Promise is never settled.
        if (mSDKInstance == null) {
            return null;
        }
        WXJSInvokeContext wxjsInvokeContext = new WXJSInvokeContext(mSDKInstance, promise);

        wxjsInvokeContext.withContext(mSDKInstance.getContext())
                .withRefer(mSDKInstance.getBundleUrl())
                .withEventProxy(new WMLEventProxy(mAppInstance.getInstanceId(), mClientId));

        wxjsInvokeContext.mEnvInfo = ((AbstractAppInstance)mAppInstance).mEnvInfo;

        JSONObject args = null;
        try {
            // Params that fail to parse as a JSON object are reported by rejecting the Promise
            // with status FAILED, and the bridge is never created or called.
            args = JSON.parseObject(params.params);
        } catch (Throwable e) {
            e.printStackTrace();
            Map<String, Object> errorMsg = new HashMap<>();
            errorMsg.put("status", "FAILED");
            errorMsg.put("message", "params is not a json object");
            promise.reject(errorMsg);
            return null;
        }
        try {
            JSBridge bridge;
            //多个bridge是单例
            bridge = mInstanceBridgeMap.get(params.bridgeName);
            // Bridges are created lazily on first use and kept until onDestroy, so later calls
            // with the same bridge name reach the same object and its state.
            if (bridge == null) {
                bridge = jsBridgeFactory.createInstance();
                mInstanceBridgeMap.put(params.bridgeName, bridge);
            }

            return jsBridgeFactory.getMethodInvoker(params.methodName)
                    .invoke(bridge, args, wxjsInvokeContext, new Runnable() {
                        // The method invoker decides when this runs; it reports the bridge name,
                        // method, the context's status at that moment and its refer through
                        // commitBridgeInvokeUT.
                        @Override
                        public void run() {
                            mAppInstance.commitBridgeInvokeUT(params.bridgeName,
                                    params.methodName,
                                    wxjsInvokeContext.getStatus(),
                                    wxjsInvokeContext.getRefer());
                        }
                    });
        } catch (Exception e) {

            // Failure details go back to JavaScript only in debug builds, as the cause (or the
            // exception itself) followed by the exception's simple class name; otherwise the error
            // is only printed and null is returned.
            if (WMLEnv.isDebug()) {
                wxjsInvokeContext.failed((e.getCause() != null ? e.getCause() : e).toString() + " : " + e.getClass().getSimpleName());
            }

            e.printStackTrace();

        }

        return null;
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // When data is non-null, the request and result codes are written onto the caller's own
        // Intent. The broadcast goes out before the bridges and the SDK instance hear of the
        // result.
        Intent broadcastIntent = data;
        if (broadcastIntent == null) {
            broadcastIntent = new Intent();
        }
        broadcastIntent.putExtra("requestCode", requestCode);
        broadcastIntent.putExtra("resultCode", resultCode);

        LocalBroadcastManager.getInstance(mAppInstance.getContext()).sendBroadcast(broadcastIntent);

        for (Map.Entry<String, JSBridge> entry : mInstanceBridgeMap.entrySet()) {
            // Bridges receive the original data, which may be null, not the substitute Intent that
            // was broadcast.
            entry.getValue().onActivityResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mInstanceBridgeMap != null) {
            for(Map.Entry<String, JSBridge> instanceBridge : mInstanceBridgeMap.entrySet()) {
                instanceBridge.getValue().onDestroy();
            }
            // Clearing the cache makes a later invokeBridge build fresh bridge instances instead
            // of reusing destroyed ones.
            mInstanceBridgeMap.clear();
        }
    }

    public void onPageHide() {

        for(Map.Entry<String, JSBridge> instanceBridge : mInstanceBridgeMap.entrySet()) {
            instanceBridge.getValue().onPageHide();
        }
    }
}
