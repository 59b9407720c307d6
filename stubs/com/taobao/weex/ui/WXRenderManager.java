/* Stand-in for the Weex runtime's render manager (the maker's engine, not rebuilt): the page instances registered with it, by id, until they end. */
package com.taobao.weex.ui;

import com.taobao.weex.WXSDKInstance;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WXRenderManager {
    public static final WXRenderManager INSTANCE = new WXRenderManager();

    private final Map<String, WXSDKInstance> instances = new ConcurrentHashMap<>();

    public void registerInstance(WXSDKInstance instance) {
        if (instance.getInstanceId() != null) {
            instances.put(instance.getInstanceId(), instance);
        }
    }

    public WXSDKInstance getWXSDKInstance(String instanceId) {
        WXSDKInstance instance = instanceId == null ? null : instances.get(instanceId);
        if (instance != null && instance.isDestroy()) {
            instances.remove(instanceId);
            return null;
        }
        return instance;
    }
}
