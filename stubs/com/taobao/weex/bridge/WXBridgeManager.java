/*
 * Stand-in for the Weex runtime's bridge (the maker's engine, not rebuilt): its thread, where the
 * containers post their render tasks, and the kinds of page bundle.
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

    public synchronized void post(Runnable task) {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("WeexJSBridgeThread");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        handler.post(task);
    }
}
