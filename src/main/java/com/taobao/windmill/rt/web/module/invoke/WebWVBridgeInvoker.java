package com.taobao.windmill.rt.web.module.invoke;

import android.taobao.windvane.webview.IWVWebView;
import android.taobao.zenlarex.extra.uc.WVUCWebView;

import com.taobao.windmill.module.base.Status;
import com.taobao.windmill.rt.module.BridgeInvokeParams;
import com.taobao.windmill.rt.runtime.AppInstance;
import com.taobao.windmill.rt.util.CommonUtil;

/**
 * Runs a web page's call of a hybrid-container plug-in (one that is no mini-app bridge) in the
 * page's web view, which answers the page by the call's callback id. A call with no page web view
 * (the app's worker) fails as not supported.
 */
public class WebWVBridgeInvoker extends WebBridgeInvokerBase {

    public WebWVBridgeInvoker(AppInstance instance, String clientId) {
        super(instance, clientId);
    }

    @Override
    public Object invokeBridge(BridgeInvokeParams params) {
        IWVWebView webView = getWebView(params.clientId);
        if (webView instanceof WVUCWebView) {
            ((WVUCWebView) webView).callPlugin(params.bridgeName, params.methodName, params.params, params.callbackId);
        } else {
            CommonUtil.callbackFailed(mAppInstance.getInstanceId(), params.clientId, params.callbackId,
                    Status.NOT_SUPPORTED, "no plug-in " + params.bridgeName + " here");
        }
        return null;
    }
}
