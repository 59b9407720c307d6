/*
 * Stand-in for the mini-app runtime's bridge event sender (the maker's, not rebuilt): a bridge's
 * event goes to the JS of the page (or worker) that called it, a global event to every page.
 */
package com.taobao.windmill.rt.module.compat;

import com.taobao.windmill.bridge.WMLBridgeManager;
import com.taobao.windmill.module.base.JSInvokeContext;

import java.util.HashMap;
import java.util.Map;

public class WMLEventProxy implements JSInvokeContext.EventProxy {
    private final String instanceId;
    private final String clientId;

    public WMLEventProxy(String instanceId, String clientId) {
        this.instanceId = instanceId;
        this.clientId = clientId;
    }

    @Override
    public void fireEvent(String eventName, Map<String, Object> params) {
        send(clientId, eventName, params);
    }

    @Override
    public void fireGlobalEvent(String eventName, Map<String, Object> params) {
        send("Global", eventName, params);
    }

    private void send(String target, String eventName, Map<String, Object> params) {
        Map<String, Object> event = new HashMap<>();
        event.put("type", eventName);
        event.put("data", params);
        Map<String, Object> message = new HashMap<>();
        message.put("action", "EVENT");
        message.put("result", event);
        WMLBridgeManager.getInstance().receiveMessage(instanceId, target, message);
    }
}
