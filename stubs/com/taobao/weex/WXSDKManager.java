/* Stand-in for the Weex runtime's manager (the maker's engine): the bridge and the render manager that it hands out. */
package com.taobao.weex;

import com.taobao.weex.bridge.WXBridgeManager;

public class WXSDKManager {
    private static final WXSDKManager INSTANCE = new WXSDKManager();

    public static WXSDKManager getInstance() {
        return INSTANCE;
    }

    public com.taobao.weex.ui.WXRenderManager getWXRenderManager() {
        return com.taobao.weex.ui.WXRenderManager.INSTANCE;
    }

    public WXBridgeManager getWXBridgeManager() {
        return WXBridgeManager.getInstance();
    }
}
