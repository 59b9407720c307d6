/*
 * Parses a JSON call descriptor sent from JavaScript, checks it with the app instance's validate
 * processor, and forwards accepted calls to the subclass's four-argument invokeBridge. The
 * descriptor's method must have the form "module.method". If a params object is present, the
 * descriptor's context is copied into it under __windmill_bridge_context__ and it is serialized
 * again. A failed validation sends a NO_PERMISSION failure to the callback and returns null.
 * Subclasses supply the app instance, the client id and the actual dispatch.
 */
package com.taobao.windmill.rt.module;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.bridge.WMLAPIValidateProcessor;
import com.taobao.windmill.module.base.Status;
import com.taobao.windmill.rt.runtime.AppInstance;
import com.taobao.windmill.rt.util.CommonUtil;

public abstract class ValidityBridgeInvokerManager<T extends AppInstance> implements AppBridgeInvokerManager {



    @Override
    public Object invokeBridge(String apiName, String callbackId) {

        // Despite its name, apiName holds the whole JSON descriptor, not just a name.
        JSONObject apiJSObject = JSON.parseObject(apiName);

        String method = apiJSObject.getString("method");
        if (TextUtils.isEmpty(method)) {
            return null;
        }

        // Exactly one dot is needed: "storage.get" splits into module storage and method get,
        // while "get" or "a.b.c" return null without any callback.
        String[] bridgeMethod = method.split("\\.");
        if (bridgeMethod.length != 2) {
            return null;
        }

        JSONObject paramsJson = apiJSObject.getJSONObject("params");
        // Both params and scope stay null when the descriptor has no params object.
        String params = null;
        String scope = null;
        if (paramsJson != null) {

            //add scope
            scope = paramsJson.getString("scope");

            // append bridgeContext info to params
            JSONObject jsContext = new JSONObject();
            JSONObject bridgeContext = apiJSObject.getJSONObject("context");
            if (bridgeContext != null) {
                jsContext.putAll(bridgeContext);
            }
            // An empty context object is added even when the descriptor has none, so the key is
            // present whenever params exist.
            paramsJson.put("__windmill_bridge_context__", jsContext);

            params = paramsJson.toJSONString();
        }

        // validate
        if (getAppInstance() != null
                && getAppInstance().getValidateProcessor() != null) {

            WMLAPIValidateProcessor.ValidateResult validateResult = getAppInstance().getValidateProcessor().onValidate(
                    getAppInstance().getContext(),
                    getAppInstance().getInstanceId(),
                    bridgeMethod[0],
                    bridgeMethod[1],
                    scope,
                    params);

            // the validator may replace the params
            if (validateResult != null && !TextUtils.isEmpty(validateResult.changedParams)) {
                // Replacement params are taken before the validity check and are what the
                // forwarded call receives.
                params = validateResult.changedParams;
            }

            if (validateResult != null
                    && !validateResult.validate) {
                CommonUtil.callbackFailed(getAppInstance().getInstanceId(),
                        getClientId(), callbackId,
                        Status.NO_PERMISSION, validateResult.reason);
                return null;
            }
        }

        // When there is no app instance or no validate processor, the call is forwarded without
        // any check.
        return invokeBridge(bridgeMethod[0], bridgeMethod[1], params, callbackId);
    }


    public abstract T getAppInstance();

    public abstract String getClientId();

    public abstract Object invokeBridge(String module, String method, String params, String callbackId);
}
