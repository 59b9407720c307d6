/*
 * Shared base for the page invokers. The constructor keeps the app instance and client id and
 * resolves the web view once from that id. Resume, pause and stop are mapped onto a WMLWebView's
 * _onResume and _onPause; the remaining callbacks do nothing so that subclasses can override them.
 */
package com.taobao.windmill.rt.web.module.invoke;

import android.content.Intent;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import com.taobao.windmill.rt.app.IDummyInstance;
import com.taobao.windmill.rt.module.BridgeInvokeParams;
import com.taobao.windmill.rt.render.AppRenderer;
import com.taobao.windmill.rt.runtime.AppInstance;
import com.taobao.windmill.rt.web.module.compat.DummyWebView;
import com.taobao.windmill.rt.web.render.WMLWebView;
import com.taobao.windmill.rt.web.render.WVAppRenderer;

public abstract class WebBridgeInvokerBase implements AppInstance.ActivityLifecycleProxy {

    public AppInstance mAppInstance;

    public String mClientId;

    public IWVWebView mWebView;

    public WebBridgeInvokerBase(AppInstance instance, String cliendId) {
        mAppInstance = instance;
        mClientId = cliendId;
        // mWebView is fixed here. If no renderer exists for the id yet, it stays null, and the
        // resume, pause and stop handlers below never act.
        mWebView = getWebView(cliendId);
    }

    public abstract Object invokeBridge(BridgeInvokeParams params);

    public IWVWebView getWebView(String clientId) {
        if (mAppInstance != null) {
            // An empty id, "undefined" or "AppWorker" means there is no page renderer to ask. A
            // DummyWebView wrapping the instance's dummy SDK instance stands in, and each call
            // makes a new wrapper.
            if (TextUtils.isEmpty(clientId)
                    || "undefined".equals(clientId)
                    || "AppWorker".equals(clientId)) {
                IDummyInstance dummySDKInstance = mAppInstance.getDummySDKInstance();
                if (dummySDKInstance != null) {
                    return new DummyWebView(dummySDKInstance);
                }
            } else {
                AppRenderer appRenderer = mAppInstance.getPageRenderer(clientId);
                // A renderer that is not a WVAppRenderer yields no web view, and null is returned
                // below.
                if (appRenderer != null && appRenderer instanceof WVAppRenderer) {
                    return ((WVAppRenderer) appRenderer).getWebView();
                }
            }
        }
        // Null is also returned when there is no app instance, or when the dummy SDK instance is
        // absent.
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onActivityCreate() {

    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityResume() {
        if (mWebView instanceof WMLWebView) {
            ((WMLWebView)mWebView)._onResume();
        }
    }

    @Override
    public void onActivityPause() {
        if (mWebView instanceof WMLWebView) {
            ((WMLWebView)mWebView)._onPause();
        }
    }

    @Override
    public void onActivityStop() {
        // Stop pauses the web view the same way pause does. Start does not resume it; only
        // onActivityResume does.
        if (mWebView instanceof WMLWebView) {
            ((WMLWebView)mWebView)._onPause();
        }
    }

    @Override
    public void onActivityDestroy() {

    }

    public void onDestroy() {

    }

}
