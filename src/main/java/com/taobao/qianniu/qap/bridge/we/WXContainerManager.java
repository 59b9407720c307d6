/*
 * Routes a Weex JS call to a native API plugin, choosing the route by the concrete Weex instance
 * type. A QAPWXSDKInstance sends the RequestContext to its page context. A WMLSDKInstance sends it
 * to an ApiPluginManager kept per instance id in ApiPluginManagerMap; that manager is created on
 * first use and removed in onActivityDestroy. The overload with callback ids wraps them in a
 * WXCallbackContext, while the overload without them only returns the plugin's value. Any other
 * instance type is logged as an error and yields null.
 */
package com.taobao.qianniu.qap.bridge.we;

import com.taobao.qianniu.qap.bridge.ApiPluginManager;
import com.taobao.qianniu.qap.bridge.CallbackContext;
import com.taobao.qianniu.qap.bridge.RequestContext;
import com.taobao.qianniu.qap.container.we.QAPWXSDKInstance;
import com.taobao.qianniu.qap.container.wml.ApiPluginManagerMap;
import com.taobao.qianniu.qap.container.wml.WMLPageContextImpl;
import com.taobao.qianniu.qap.container.wml.WMLPluginInfo;
import com.taobao.qianniu.qap.container.wml.WMLPluginMapUtils;
import com.taobao.qianniu.qap.utils.MD5Utils;
import com.taobao.qianniu.qap.utils.QAPLogUtils;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.windmill.bundle.container.core.IWMLContext;
import com.taobao.windmill.rt.weex.app.WMLSDKInstance;

import java.util.UUID;

public class WXContainerManager {

    private static final String sTAG = "WXContainerManager";

    /**
     * Returns whatever the page context or ApiPluginManager returns; results for JS travel through
     * the WXCallbackContext built from the three callback ids.
     */
    public static Object callApiPlugin(WXSDKInstance wxsdkInstance, String className, String methodName, String params, String successCallback, String failCallback, String notifyCallback) {
        if (wxsdkInstance instanceof QAPWXSDKInstance) {
            RequestContext request = new RequestContext();
            request.params = params;
            request.methodName = methodName;
            request.className = className;
            // useWV is true on the QAP path and false on the WML path, in both overloads.
            request.useWV = true;

            StringBuilder typeBuilder = new StringBuilder(128);
            typeBuilder.append("received weex api call instanceId:").append(wxsdkInstance.getInstanceId()).append(" class:").append(className)
                    .append(" methodName:").append(methodName);
            QAPWXSDKInstance qapInstance = (QAPWXSDKInstance) wxsdkInstance;
            QAPLogUtils.d(qapInstance.getPageRecord(), typeBuilder.toString(), " params:" + params);

            // App key, uuid and plugin id are taken from the QAP page context rather than looked
            // up as on the WML path.
            CallbackContext callback = new WXCallbackContext(request, qapInstance.getPageContext().getAppKey(), qapInstance.getPageContext().getUuid(), wxsdkInstance.getInstanceId(), qapInstance.getPageContext().getPluginId(), successCallback, failCallback, notifyCallback);
            // setFrom(1) is applied only on the QAP path; the WML path leaves the CallbackContext
            // as constructed.
            callback.setFrom(1);
            return qapInstance.getPageContext().call(request, callback);
        }
        if (wxsdkInstance instanceof WMLSDKInstance) {
            RequestContext request = new RequestContext();
            request.params = params;
            request.methodName = methodName;
            request.className = className;
            request.useWV = false;

            // These stay null unless plugin info is found below; WXCallbackContext accepts nulls
            // for all three.
            String pluginId = null;
            String appKey = null;
            String uuid = null;
            if (wxsdkInstance != null && wxsdkInstance.getContext() instanceof IWMLContext) {

                IWMLContext wmlContext = (IWMLContext) wxsdkInstance.getContext();
                String orgUrl = wmlContext.getAppCode().orgUrl;
                if (orgUrl != null) {
                    // Plugin info is looked up by the MD5 of a key built from the context and the
                    // app's orgUrl; a miss leaves pluginId, appKey and uuid null.
                    WMLPluginInfo wmlPluginInfo = WMLPluginMapUtils.getWMLPluginInfo(MD5Utils.getMD5String(WMLPluginMapUtils.getWMLKey(wxsdkInstance.getContext(), orgUrl)));
                    if (wmlPluginInfo != null) {
                        pluginId = wmlPluginInfo.pluginId;
                        appKey = wmlPluginInfo.appKey;
                        // Unlike the QAP path, every WML call with matching plugin info gets a
                        // fresh random uuid.
                        uuid = UUID.randomUUID().toString();
                    }
                }
            }

            CallbackContext callback = new WXCallbackContext(request, appKey, uuid, wxsdkInstance.getInstanceId(), pluginId, successCallback, failCallback, notifyCallback);

            // One ApiPluginManager is created lazily per instance id and stored, so later calls
            // from the same instance reuse it until onActivityDestroy removes it.
            ApiPluginManager apiPluginManager = ApiPluginManagerMap.getApiPluginManager(wxsdkInstance.getInstanceId());
            if (apiPluginManager == null) {
                apiPluginManager = new ApiPluginManager(new WMLPageContextImpl((WMLSDKInstance) wxsdkInstance));
                ApiPluginManagerMap.addApiPluginManager(wxsdkInstance.getInstanceId(), apiPluginManager);
            }
            return apiPluginManager.callApiPlugin(wxsdkInstance.getContext(), request, callback);

        } else {
            QAPLogUtils.e(sTAG, "weex api call with unknown wxsdkinstance");
            // Unknown instance types get the plain string "MSG_FAILED" on failCallback; success
            // and notify callbacks are not used.
            WXBridgeManager.getInstance().callback(wxsdkInstance.getInstanceId(), failCallback, "MSG_FAILED");
        }

        return null;
    }

    /**
     * Only the WML branches of callApiPlugin store a manager, so only WML instances ask
     * ApiPluginManagerMap to remove the entry for their instance id; other and null instances do
     * nothing.
     */
    public static void onActivityDestroy(WXSDKInstance wxsdkInstance) {
        if (wxsdkInstance != null) {
            if (wxsdkInstance instanceof WMLSDKInstance) {
                ApiPluginManagerMap.removeApiPluginManager(wxsdkInstance.getInstanceId());
            }
        }

    }

    /**
     * Synchronous variant: there are no callback ids, so the caller gets the plugin's value as the
     * return value.
     */
    public static Object callApiPlugin(WXSDKInstance wxsdkInstance, String className, String methodName, String params) {
        if (wxsdkInstance instanceof QAPWXSDKInstance) {
            RequestContext request = new RequestContext();
            request.params = params;
            request.methodName = methodName;
            request.className = className;
            request.useWV = true;

            QAPWXSDKInstance qapInstance = (QAPWXSDKInstance) wxsdkInstance;
            // The page context is called before logging so the log line can include the result; a
            // null result leaves out the " result:" part.
            Object result = qapInstance.getPageContext().call(request);

            StringBuilder typeBuilder = new StringBuilder(128);
            typeBuilder.append("received weex api sync call instanceId:").append(wxsdkInstance.getInstanceId()).append(" class:").append(className)
                    .append(" methodName:").append(methodName);
            StringBuilder logBuilder = new StringBuilder(128);
            logBuilder.append(" params:");
            logBuilder.append(params);
            if(result != null) {
                logBuilder.append(" result:");
                logBuilder.append(result.toString());
            }
            QAPLogUtils.d(qapInstance.getPageRecord(), typeBuilder.toString(), logBuilder.toString());

            return result;
        }
        if (wxsdkInstance instanceof WMLSDKInstance) {
            RequestContext request = new RequestContext();
            request.params = params;
            request.methodName = methodName;
            request.className = className;
            request.useWV = false;

            ApiPluginManager apiPluginManager = ApiPluginManagerMap.getApiPluginManager(wxsdkInstance.getInstanceId());
            if (apiPluginManager == null) {
                apiPluginManager = new ApiPluginManager(new WMLPageContextImpl((WMLSDKInstance) wxsdkInstance));
                ApiPluginManagerMap.addApiPluginManager(wxsdkInstance.getInstanceId(), apiPluginManager);
            }
            // A null CallbackContext is passed because there is no JS callback to deliver to.
            return apiPluginManager.callApiPlugin(wxsdkInstance.getContext(), request, null);

        } else {
            // Unlike the asynchronous overload there is no failure callback here, so the caller
            // only sees null.
            QAPLogUtils.e(sTAG, "weex api call with unknown wxsdkinstance");
        }

        return null;
    }
}
