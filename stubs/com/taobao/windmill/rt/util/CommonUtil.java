/*
 * Stand-in for the mini-app runtime's helpers (the maker's, not rebuilt): the modules that the
 * app's JS may call (those registered with the bridge registry), and a bridge call's failure
 * answered to its JS callback.
 */
package com.taobao.windmill.rt.util;

import android.content.Context;

import com.taobao.windmill.bridge.WMLBridgeManager;
import com.taobao.windmill.module.base.Status;
import com.taobao.windmill.rt.module.WMLModuleManager;

import java.util.HashMap;
import java.util.Map;

public class CommonUtil {
    public static Map<String, Object> fetchAvailableModules(Context context) {
        return WMLModuleManager.sWindmillAvailableModules;
    }

    public static void callbackFailed(String instanceId, String clientId, String callbackId, Status status, Object reason) {
        Map<String, Object> result = new HashMap<>();
        result.put("status", status.name());
        result.put("message", reason);
        Map<String, Object> message = new HashMap<>();
        message.put("action", "CALLBACK");
        message.put("callbackId", callbackId);
        message.put("result", result);
        WMLBridgeManager.getInstance().receiveMessage(instanceId, clientId, message);
    }
}
