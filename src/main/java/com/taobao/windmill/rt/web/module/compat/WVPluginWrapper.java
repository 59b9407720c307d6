/*
 * Generic plugin that lets a JSBridge module run behind the plugin manager. initialize looks up
 * the module's bridge factory by the plugin name and creates one bridge instance. execute finds
 * the method invoker for the action, builds a WVJSInvokeContext around the callback and calls the
 * method with the parsed params, and onDestroy releases the bridge. execute returns false before a
 * successful initialize and after onDestroy.
 */
package com.taobao.windmill.rt.web.module.compat;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.IWVWebView;

import com.alibaba.fastjson.JSON;
import com.taobao.windmill.module.base.JSBridge;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.rt.module.WMLModuleManager;
import com.taobao.windmill.rt.module.base.JSBridgeFactory;
import com.taobao.windmill.rt.module.base.JSMethodInvoker;

import java.util.Map;

/**
 * <p>
 * 基于WindVane的plugin进行包装，实现JSBridge模型的插件
 * </p>
 */
public class WVPluginWrapper extends WVApiPlugin {
    private JSBridgeFactory factory;
    private JSBridge bridgeInstance;

    @Override
    public boolean execute(String action, String params, final WVCallBackContext callback) {
        if (factory == null || bridgeInstance == null) {
            return false;
        }
        // An action with no matching method returns false.
        JSMethodInvoker methodInvoker = factory.getMethodInvoker(action);
        if (methodInvoker != null) {
            JSInvokeContext<IWVWebView> jsInvokeContext = new WVJSInvokeContext(
                    this.mWebView instanceof IWVWebView ? (IWVWebView) this.mWebView : null, callback);
            Context context = callback.getWebview().getContext();
            // Unwraps a MutableContextWrapper so that the module receives its base context instead
            // of the wrapper.
            if (context instanceof MutableContextWrapper) {
                context = ((MutableContextWrapper) context).getBaseContext();
            }
            jsInvokeContext.withContext(context);
            jsInvokeContext.withRefer(callback.getWebview().getUrl());
            jsInvokeContext.withEventProxy(new JSInvokeContext.EventProxy() {
                @Override
                public void fireEvent(String type, Map<String, Object> content) {
                    callback.fireEvent(type, JSON.toJSONString(content));
                }

                @Override
                public void fireGlobalEvent(String type, Map<String, Object> content) {
                    // Global events take the same path as page events, since both go to the
                    // callback's fireEvent as JSON.
                    callback.fireEvent(type, JSON.toJSONString(content));
                }
            });
            try {
                // Params are parsed here, so bad JSON, like any exception from the method, is
                // printed and ends in false.
                methodInvoker.invoke(this.bridgeInstance, JSON.parseObject(params), jsInvokeContext, null);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public void initialize(Context context, IWVWebView webView, Object instance, String name) {
        super.initialize(context, webView, instance, name);
        // Any Throwable from the lookup or from creation leaves factory or bridgeInstance null,
        // which makes execute return false.
        try {
            this.factory = WMLModuleManager.getBridgeFactory(name);
            if (factory != null) {
                bridgeInstance = factory.createInstance();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bridgeInstance != null) {
            bridgeInstance.onDestroy();
        }
        bridgeInstance = null;
    }
}
