/*
 * Implements IWMLBridge on the Weex JS thread. Each app-context call is wrapped in a Runnable and
 * passed to postToJsThread, which waits for Weex to finish initialising before posting. The
 * Runnable calls a native method, logs the time taken and tells the ExecuteCallback whether it
 * succeeded, where success means a native result of 1 or a non-null byte array. The int-returning
 * methods return 0 at once without waiting, while execJsOnAppWithResult blocks for up to 100 ms to
 * collect its bytes. Messages arriving from native code as UTF-8 bytes are decoded and forwarded
 * to WMLBridgeManager.
 */
package com.taobao.windmill.bundle.bridge;

import android.text.TextUtils;
import android.util.Log;

import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.bridge.WXJSObject;
import com.taobao.windmill.bridge.ExecuteCallback;
import com.taobao.windmill.bridge.IWMLBridge;
import com.taobao.windmill.bridge.WMLBridgeManager;

import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class WeexBridge implements IWMLBridge, Serializable {
    private static final String TAG = "WeexBridge";

    public WeexBridge() {
    }

    public static void init() {

    }

    /**
     * Each map entry becomes a WXJSObject carrying the entry's key, in map iteration order; a null
     * map gives a null array.
     */
    private WXJSObject[] fromMapToWXJSObjects(Map<String, Object> objectMap) {
        WXJSObject[] wxjsObjects = null;
        if (objectMap != null) {
            List<WXJSObject> wxjsObjectList = new ArrayList<>();
            for (Map.Entry<String, Object> entry : objectMap.entrySet()) {
                WXJSObject wxjsObject = new WXJSObject(entry.getValue());
                wxjsObject.key = entry.getKey();
                wxjsObjectList.add(wxjsObject);
            }
            wxjsObjects = wxjsObjectList.toArray(new WXJSObject[wxjsObjectList.size()]);
        }
        return wxjsObjects;
    }

    private void postToJsThread(final Runnable task) {
        postToJsThread(task, 0);
    }

    /**
     * waitTimes counts delayed retries. The first call uses 0, and each retry one second later
     * adds 1. If Weex is still not ready on the call with 10, the task is dropped without running,
     * so a task waits roughly ten seconds at most.
     */
    private void postToJsThread(final Runnable task, final int waitTimes) {
        //Weex 尚未初始化完成时延迟重试，最多 10 次
        if (!WXSDKEngine.isInitialized()) {
            if (waitTimes >= 10) {
                return;
            }
            WXBridgeManager.getInstance().postDelay(new Runnable() {
                @Override
                public void run() {
                    Log.e(TAG, "Weex hasn't inited, wait at " + waitTimes + " times");
                    postToJsThread(task, waitTimes + 1);
                }
            }, 1000);
        } else {
            WXBridgeManager.getInstance().post(task);
        }
    }

    @Override
    public boolean canRunCurrentApp(final String type) {
        if (TextUtils.isEmpty(type)) {
            Log.e(TAG, "Can't run the app when the type is null");
        }
        return true;
    }

    private native int nativeCreateAppContext(String appId, String template, Map<String, Object> extParams);

    @Override
    public int createAppContext(final String appId, final String template, final Map<String, Object> extParams, final ExecuteCallback callback) {
        // beforeExecute runs on the JS thread just before the native call, and afterExecute
        // receives the success flag with "appActivated".
        postToJsThread(new Runnable() {
            @Override
            public void run() {
                long begin = System.currentTimeMillis();
                if (null != callback) {
                    callback.beforeExecute();
                }
                int result = nativeCreateAppContext(appId, template, extParams);
                Log.e(TAG, "WeexBridge:createContext time:" + (System.currentTimeMillis() - begin));
                if (null != callback) {
                    callback.afterExecute(result == 1, "appActivated");
                }
            }
        });
        return 0;
    }

    private native int nativeDestoryAppContext(String appId);

    @Override
    public int destroyAppContext(final String appId, final ExecuteCallback callback) {
        postToJsThread(new Runnable() {
            @Override
            public void run() {
                long begin = System.currentTimeMillis();
                int result = nativeDestoryAppContext(appId);
                Log.e(TAG, "WeexBridge:destroyAppContext time:" + (System.currentTimeMillis() - begin));
                if (null != callback) {
                    callback.afterExecute(result == 1);
                }
            }
        });
        return 0;
    }

    private native int nativeExecJsOnApp(String appId, String function, WXJSObject[] data);

    @Override
    public int execJsOnApp(final String appId, final String clientId, final String function, final String dataJSONString, final ExecuteCallback callback) {
        postToJsThread(new Runnable() {
            @Override
            public void run() {
                long begin = System.currentTimeMillis();
                WXJSObject[] data;
                // "onmessage" passes only the JSON data, while every other function passes the
                // client id first and then the data.
                if("onmessage".equals(function)) {
                    data = new WXJSObject[] {
                            new WXJSObject(3, dataJSONString)
                    };
                } else {
                    data = new WXJSObject[] {
                            new WXJSObject(2, clientId),
                            new WXJSObject(3, dataJSONString)
                    };
                }
                int result = nativeExecJsOnApp(appId, function, data);
                long now = System.currentTimeMillis();
                Log.e(TAG, "WeexBridge:execJsOnApp function:" + function + " time:" + (now - begin));
                if (null != callback) {
                    callback.afterExecute(result == 1);
                }
            }
        });
        return 0;
    }

    private native byte[] nativeExecJsOnAppWithResult(String appId, String method, Map<String, Object> extParams);

    @Override
    public byte[] execJsOnAppWithResult(final String appId, final String method, final Map<String, Object> extParams, final ExecuteCallback callback) {
        // A one-element array lets the anonymous Runnable hand its result back to the waiting
        // caller.
        final byte[][] result ={null};
        final CountDownLatch latch = new CountDownLatch(1);

        try {
            postToJsThread(new Runnable() {
                @Override
                public void run() {
                    long begin = System.currentTimeMillis();
                    byte[] res = nativeExecJsOnAppWithResult(appId, method, extParams);
                    Log.e(TAG, "WeexBridge:execJsOnAppWithResult time:" + (System.currentTimeMillis() - begin));
                    if (res != null) {
                        result[0] = res;
                    }
                    // Counted down before the callback runs, so the waiting caller is released
                    // without waiting for the callback.
                    latch.countDown();
                    if (null != callback) {
                        callback.afterExecute(res != null);
                    }
                }
            });
            // The boolean from await is ignored. If 100 ms pass first, for example while Weex is
            // still initialising, null is returned and a later result is stored but never seen by
            // this caller.
            latch.await(100, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return result[0];
    }

    private native int nativeInitAppFramework(String appId, String framework, WXJSObject[] extParams);

    @Override
    public int initAppFramework(final String appId, final String framework, String originScript, final Map<String, Object> extParams, final ExecuteCallback callback) {
        postToJsThread(new Runnable() {
            @Override
            public void run() {
                long begin = System.currentTimeMillis();
                int result = nativeInitAppFramework(appId, framework, fromMapToWXJSObjects(extParams));
                Log.e(TAG, "WeexBridge:initAppFramework time:" + (System.currentTimeMillis() - begin) + " " + result);
                if (null != callback) {
                    callback.afterExecute( result == 1);
                }
            }
        });
        return 0;
    }

    @Override
    public boolean isBridgeInit() {
        return WXEnvironment.JsFrameworkInit;
    }

    @Override
    public void postMessage(String appId, byte[] data) {
        // Native code delivers message bodies as UTF-8 bytes, which are decoded to a String before
        // forwarding.
        WMLBridgeManager.getInstance().postMessage(appId, new String(data, Charset.forName("UTF-8")));
    }

    @Override
    public void dispatchMessage(String clientId, String appId, byte[] data, String callbackId) {
        WMLBridgeManager.getInstance().dispatchMessage(appId, clientId, new String(data, Charset.forName("UTF-8")), callbackId);
    }

    @Override
    public byte[] dispatchMessageSync(String clientId, String appId, byte[] data) {
        return WMLBridgeManager.getInstance().dispatchMessageSync(appId, clientId, new String(data, Charset.forName("UTF-8")));
    }

    @Override
    public int injectAppFramework(long runtimeId, String appKey, String file, String extParams, ExecuteCallback callback) {
        // Does nothing and always reports 0.
        return 0;
    }
}
