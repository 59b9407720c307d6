package com.taobao.windmill.rt.weex.module.invoke;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.taobao.weex.bridge.WXModuleManager;
import com.taobao.windmill.rt.module.BridgeInvokeParams;
import com.taobao.windmill.rt.runtime.AppInstance;

/**
 * Weex's own modules, called from a mini app's page: the method of the module registered under the
 * bridge's name, with the page's arguments (a list, or one value) and the client's Weex instance.
 */
public class WXModuleInvoker extends BridgeInvokeBase {

    public WXModuleInvoker(AppInstance appInstance, String clientId) {
        super(appInstance, clientId);
    }

    @Override
    public Object invokeBridge(BridgeInvokeParams params) {
        Object parsed = params.params == null ? null : JSON.parse(params.params);
        JSONArray args = parsed instanceof JSONArray ? (JSONArray) parsed : new JSONArray();
        if (parsed != null && !(parsed instanceof JSONArray)) {
            args.add(parsed);
        }
        return WXModuleManager.callModuleMethod(mSDKInstance, params.bridgeName, params.methodName, args);
    }
}
