/* Stand-in for the Weex runtime's callback by a page's callback id, answered through the bridge. */
package com.taobao.weex.bridge;

public class SimpleJSCallback implements JSCallback {
    private final String instanceId;
    private final String callbackId;

    public SimpleJSCallback(String instanceId, String callbackId) {
        this.instanceId = instanceId;
        this.callbackId = callbackId;
    }

    @Override
    public void invoke(Object data) {
        WXBridgeManager.getInstance().callback(instanceId, callbackId, data, false);
    }

    @Override
    public void invokeAndKeepAlive(Object data) {
        WXBridgeManager.getInstance().callback(instanceId, callbackId, data, true);
    }
}
