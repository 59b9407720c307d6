/*
 * Runs calls to built-in bridges. It looks up the factory for the bridge name and builds a Promise
 * and a WVJSInvokeContext around the page's web view. It then parses the params as JSON and
 * invokes the named method on a bridge object cached per name. Cached objects get activity
 * results, page hide and destroy, and onDestroy empties the cache.
 */
package com.taobao.windmill.rt.web.module.invoke;

import android.content.Intent;
import android.taobao.windvane.webview.IWVWebView;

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
import com.taobao.windmill.rt.web.module.compat.WVJSInvokeContext;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WebInnerBridgeInvoker extends WebBridgeInvokerBase {

    /**
     * Holds one bridge object per bridge name, created on the first call and reused afterwards.
     * Iterating a ConcurrentHashMap does not throw if an entry is added during the loop.
     */
    private Map<String,JSBridge> mInstanceBridgeMap = new ConcurrentHashMap<>();

    public WebInnerBridgeInvoker(AppInstance instance, String cliendId) {
        super(instance, cliendId);
    }

    @Override
    public Object invokeBridge(final BridgeInvokeParams params) {
        // 获取当前Bridge对象
        JSBridgeFactory bridgeFactory = WMLModuleManager.getBridgeFactory(params.bridgeName);
        // An unknown bridge returns before any Promise exists, so nothing is rejected for it.
        if (bridgeFactory == null) {
            return null;
        }

        Object object = null;
        Promise promise = new Promise(mAppInstance.getInstanceId(), mClientId, params.bridgeName, params.methodName, params.callbackId);

        // 构造JSON对象
        JSONObject paramObj = null;

        // 构造引用对象，运行时相关的上下文对象
        IWVWebView wvWebView = getWebView(mClientId);
        // The web view is looked up again on every call instead of using mWebView, so a page
        // rendered after construction is still found. A missing web view rejects the promise with
        // status FAILED.
        if (wvWebView == null) {
            Map<String, Object> errObj = new HashMap<String, Object>();
            errObj.put("status", "FAILED");
            errObj.put("message", "webview not found");
            promise.reject(errObj);
            return null;
        }
        final WVJSInvokeContext context = new WVJSInvokeContext(wvWebView, promise);
        // mAppInstance must be an AbstractAppInstance here, because its env info is copied into
        // the context.
        context.mEnvInfo = ((AbstractAppInstance)mAppInstance).mEnvInfo;
        context.withContext(wvWebView._getContext())
                .withRefer(wvWebView.getUrl())
                .withEventProxy(new WMLEventProxy(mAppInstance.getInstanceId(), mClientId));

        try {
            // Text that is not a JSON object throws here, and the promise is rejected with status
            // FAILED before any bridge object is created or looked up.
            paramObj = JSON.parseObject(params.params);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Map<String, Object> errObj = new HashMap<String, Object>();
            errObj.put("status", "FAILED");
            errObj.put("message", "params is not a json object");
            promise.reject(errObj);
            return null;
        }
        try {
            // 从实例缓存中取Bridge对象
            JSBridge obj = mInstanceBridgeMap.get(params.bridgeName);
            if (obj == null) {
                // 创建对象
                obj = bridgeFactory.createInstance();
                mInstanceBridgeMap.put(params.bridgeName, obj);
            }
            // The return value of the method invoker becomes this call's result. The Runnable
            // records usage with the context's status and refer whenever the invoker chooses to
            // run it.
            object = bridgeFactory.getMethodInvoker(params.methodName).invoke(obj, paramObj, context, new Runnable() {
                @Override
                public void run() {
                    mAppInstance.commitBridgeInvokeUT(params.bridgeName, params.methodName, context.getStatus(), context.getRefer());
                }
            });
        } catch (Exception e) {
            // The failure is sent back through context.failed only in debug builds. Otherwise the
            // exception is just printed and null is returned.
            if (WMLEnv.isDebug()) {
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                // Example: an InvocationTargetException wrapping IllegalStateException("x") gives
                // "java.lang.IllegalStateException: x : InvocationTargetException".
                String temp = cause.toString() + " : " + e.getClass().getSimpleName();
                context.failed(temp);
            }
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Intent broadcastIntent = data;
        // A null result intent is swapped for an empty one, so the request and result codes are
        // still broadcast locally. The cached bridges below still get the original data, which may
        // be null.
        if (broadcastIntent == null) {
            broadcastIntent = new Intent();
        }
        broadcastIntent.putExtra("requestCode", requestCode);
        broadcastIntent.putExtra("resultCode", resultCode);
        LocalBroadcastManager.getInstance(mAppInstance.getContext()).sendBroadcast(broadcastIntent);

        for (Map.Entry<String,JSBridge> entry :mInstanceBridgeMap.entrySet()) {
            entry.getValue().onActivityResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each cached bridge is destroyed before the map is cleared. A later invokeBridge then
        // creates a new object for that name.
        if (mInstanceBridgeMap != null) {
            for (Map.Entry<String,JSBridge> entry : mInstanceBridgeMap.entrySet()) {
                entry.getValue().onDestroy();
            }
            mInstanceBridgeMap.clear();
        }
    }

    public void onPageHide() {
        // Only bridges already used on this page are in the map, so only they are told the page is
        // hidden.
        for (Map.Entry<String,JSBridge> entry : mInstanceBridgeMap.entrySet()) {
            entry.getValue().onPageHide();
        }
    }
}
