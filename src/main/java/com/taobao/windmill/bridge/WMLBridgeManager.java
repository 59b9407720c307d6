/*
 * Lazily created singleton that routes calls between native code and a JavaScript engine through
 * an IWMLBridge implementation. The constructor picks the implementation. In remote debug mode it
 * is fetched reflectively from a devtools debug proxy class; otherwise a DefaultWMLBridge is
 * created. Native-to-JS calls serialize their arguments to JSON with fastjson and go to the bridge
 * on the caller's thread. JS-to-native messages go to a JsCallNativeBridge, either posted to a
 * dedicated WMLThread or handled synchronously; they are dropped until setJsCallNativeBridge has
 * been called.
 */
package com.taobao.windmill.bridge;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.Map;

public class WMLBridgeManager implements Handler.Callback {
    private static final String TAG = "WRuntime-WMLBridgeManager";
    /**
     * Set by initWMLBridge or setWMLBridge. Most forwarding methods call it without a null check,
     * so it must be set before they are used. canRunCurrentApp and isBridgeInit return false while
     * it is null.
     */
    private IWMLBridge mBridgeImpl;
    private WMLThread mWMLBridgeThread;
    private Handler mWMLBridgeHandler;

    private static WMLBridgeManager sInstance;

    private JsCallNativeBridge mJsCallNativeBridge;

    /**
     * Remote Debug State
     */
    public static boolean sRemoteDebugMode = false;
    /**
     * WeexSDK init state when enable remote debug
     */
    public static boolean isWeexSDKInit = false;
    /**
     * Passed as the receiver to the reflective getWMLBridge call in initWMLBridge.
     */
    private Object mDebugServerProxy;
    /**
     * Cached after the first successful lookup, so a later restart does not repeat Class.forName.
     */
    private static Class clazz_debugProxy;

    /**
     * The static debug flags are read once here, so they must be set before the first getInstance
     * call. The WMLThread constructor starts the thread, so its handler already has a looper.
     */
    private WMLBridgeManager() {
        initWMLBridge(sRemoteDebugMode, isWeexSDKInit);
        mWMLBridgeThread = new WMLThread("WMLBridgeThread");
        mWMLBridgeHandler = mWMLBridgeThread.getHandler();
    }

    /**
     * If fastjson throws, the arguments fall back to "{}". DisableCircularReferenceDetect writes
     * repeated object references out in full instead of as "$ref" paths. args must be non-null
     * because toString is called for the log line.
     */
    private void callJs(final String appGroup, final String appId, final String funcName, final Map<String, Object> args) {
        Log.e(TAG, "call js: [" + appGroup + "#" + appId + "] [" + funcName + "] with data " + args.toString());

        String argString = "{}";
        try {
            argString = JSON.toJSONString(args, SerializerFeature.DisableCircularReferenceDetect);
        } catch(Exception e) {

        }
        mBridgeImpl.execJsOnApp(appGroup, appId, funcName, argString,null);
    }

    public static WMLBridgeManager getInstance() {
        if (sInstance == null) {
            synchronized (WMLBridgeManager.class) {
                if (sInstance == null) {
                    sInstance = new WMLBridgeManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * In debug mode, any failure to load or invoke the proxy is swallowed and mBridgeImpl keeps
     * its previous value. Outside debug mode, an existing bridge is kept, including one set by
     * setWMLBridge or obtained earlier in debug mode.
     */
    private void initWMLBridge(boolean remoteDebug, boolean weexSDKInit) {
        if (remoteDebug) {
            try {
                if (clazz_debugProxy == null) {
                    clazz_debugProxy = Class.forName("com.taobao.weex.devtools.debug.DebugServerProxy");
                }
                if (clazz_debugProxy != null) {
                    Method method = clazz_debugProxy.getMethod("getWMLBridge");
                    if (method != null) {
                        mBridgeImpl = (IWMLBridge) method.invoke(mDebugServerProxy);
                    }
                }
            } catch (Throwable e) {

            }
        } else {
            if(mBridgeImpl == null) {
                mBridgeImpl = new DefaultWMLBridge(weexSDKInit);
            }
        }
    }

    public boolean canRunCurrentApp(String wmlId) {
        if (mBridgeImpl != null) {
            return mBridgeImpl.canRunCurrentApp(wmlId);
        }
        return false;
    }

    public void connectDebugServer(Context context) {

    }

    /**
     * 创建context
     */
    public void createContext(final String wmlId, final String nameSpace, final Map<String, Object> args, ExecuteCallback callback) {
        mBridgeImpl.createAppContext(wmlId, nameSpace, args, callback);
    }

    public void destroyAppContext(String wmlId) {
        long startTime = System.currentTimeMillis();
        mBridgeImpl.destroyAppContext(wmlId,null);
        Log.e(TAG, "destroyAppContextByInternal time:" + (System.currentTimeMillis() - startTime));
    }

    /**
     * Posts to the bridge thread, so the caller returns at once. The null check runs when the task
     * executes, so a JsCallNativeBridge set after posting still receives the message.
     */
    public void dispatchMessage(final String source, final String target, final String params, final String callback) {
        mWMLBridgeHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mJsCallNativeBridge != null) {
                    mJsCallNativeBridge.dispatchMessage(source, target, params, callback);
                }
            }
        });
    }

    /**
     * Runs on the caller's thread. Only a Map result is wrapped; for example {"x":1} becomes
     * {"action":"CALLBACK","result":{"x":1}}, encoded as UTF-8 bytes. A null or non-Map result
     * returns null.
     */
    public byte[] dispatchMessageSync(final String source, final String target, final String params) {
        Object res = mJsCallNativeBridge != null ? mJsCallNativeBridge.dispatchMessage(source, target, params, null) : null;
        if (res != null && res instanceof Map) {
            JSONObject result = new JSONObject();
            result.put("action", "CALLBACK");
            result.put("result", res);
            return result.toJSONString().getBytes(Charset.forName("UTF-8"));
        }
        return null;
    }

    /**
     * Returns null when the bridge returns no bytes or throws. The bytes are decoded with the
     * platform default charset.
     */
    public String execJsOnAppWithResult(String appId,  String accsData, Map<String, Object> extraData) {
        final String[] res = {null};

        try {
            byte[] result = mBridgeImpl.execJsOnAppWithResult(appId, accsData, extraData, null);
            if (result != null) {
                res[0] = new String(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res[0];
    }

    public void initAppFramework(String wmlId, String nameSpace, String frameworkSource, Map<String, Object> extraData, ExecuteCallback callback){
        mBridgeImpl.initAppFramework(wmlId, nameSpace, frameworkSource, extraData, callback);
    }

    /**
     * 注入Framework 到指定的context
     */
    public void injectWindmillWorkerJs(long time, final String wmlId, final String nameSpace, final String js, ExecuteCallback callback) {
        Log.e(TAG, "injectWindmillWorkerJs in");
        mBridgeImpl.injectAppFramework(time, wmlId, nameSpace, js, callback);
    }

    public boolean isBridgeInit() {
        if (mBridgeImpl != null) {
            return mBridgeImpl.isBridgeInit();
        }
        return false;
    }

    /**
     * Calls the JS function "onmessage" in the app addressed by source and target. If params
     * cannot be serialized, "{}" is sent instead.
     */
    public void onMessage(final String source, final String target, final Object params) {
        String arg = "{}";
        try {
            arg = JSON.toJSONString(params, SerializerFeature.DisableCircularReferenceDetect);
        } catch(Exception e) {

        }
        Log.e(TAG, "WMLBridgeManager onMessage we get : " + arg);
        mBridgeImpl.execJsOnApp(source, target, "onmessage", arg, null);
    }

    public void postMessage(final String target, final String data) {
        mWMLBridgeHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mJsCallNativeBridge != null) {
                    mJsCallNativeBridge.postMessage(target, data);
                }
            }
        });
    }

    /**
     * Forwards data to the JS function "__receive_message__". data must be non-null because it is
     * logged before the call.
     */
    public void receiveMessage(String appGroup, String appId, Map<String, Object> data) {
        Log.e(TAG, "WMLBridgeManager receiveMessage in " + data.toString());
        callJs(appGroup, appId, "__receive_message__", data);
    }

    /**
     * 重启BridgeManager
     */
    public void restart(boolean isRemoteDebug, Context context) {
        // Only updates the debug flag and reselects the bridge implementation; the bridge thread
        // keeps running.
        sRemoteDebugMode = isRemoteDebug;
        initWMLBridge(isRemoteDebug, isWeexSDKInit);
    }

    public void setJsCallNativeBridge(JsCallNativeBridge bridge) {
        mJsCallNativeBridge = bridge;
    }

    public void setWMLBridge(IWMLBridge bridge) {
        mBridgeImpl = bridge;
    }

    @Override
    public boolean handleMessage(Message msg) {


        return false;
    }
}
