/* Stand-in for the Weex runtime's manager (the maker's engine): the bridge and the render manager that it hands out; tasks run on the main thread. */
package com.taobao.weex;

import android.os.Handler;
import android.os.Looper;

import com.taobao.weex.bridge.WXBridgeManager;

public class WXSDKManager {
    private static final WXSDKManager INSTANCE = new WXSDKManager();

    public static WXSDKManager getInstance() {
        return INSTANCE;
    }

    public com.taobao.weex.ui.WXRenderManager getWXRenderManager() {
        return com.taobao.weex.ui.WXRenderManager.INSTANCE;
    }

    /** Runs the task on the main thread after the delay. */
    public void postOnUiThread(Runnable task, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
    }

    public WXBridgeManager getWXBridgeManager() {
        return WXBridgeManager.getInstance();
    }
}
