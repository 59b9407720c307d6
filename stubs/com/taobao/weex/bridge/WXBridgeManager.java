/*
 * Stand-in for the Weex runtime's bridge (the maker's engine, not rebuilt): its thread, where the
 * containers post their render tasks, the kinds of page bundle, and the answers to pages' calls.
 */
package com.taobao.weex.bridge;

import android.os.Handler;
import android.os.HandlerThread;

public class WXBridgeManager {
    private static final WXBridgeManager INSTANCE = new WXBridgeManager();
    private Handler handler;

    public enum BundType {
        Vue,
        Rax,
        Others
    }

    public static WXBridgeManager getInstance() {
        return INSTANCE;
    }

    /**
     * An answer to a page's callback. No script engine runs a page here, so there is no page for
     * it to reach: it is logged and dropped.
     */
    public void callback(String instanceId, String callbackId, Object data, boolean keepAlive) {
        android.util.Log.d("WXBridgeManager", "no page " + instanceId + " to answer " + callbackId);
    }

    public void callback(String instanceId, String callbackId, String data) {
        callback(instanceId, callbackId, data, false);
    }

    /** A module method called on a page's behalf; with no engine, no module is registered to run it. */
    public void callModuleMethod(String instanceId, String moduleName, String methodName,
                                 com.alibaba.fastjson.JSONArray arguments) {
        android.util.Log.d("WXBridgeManager", "no module " + moduleName + " for page " + instanceId);
    }

    public synchronized void post(Runnable task) {
        postDelay(task, 0);
    }

    public synchronized void postDelay(Runnable task, long delayMillis) {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("WeexJSBridgeThread");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        handler.postDelayed(task, delayMillis);
    }
}
