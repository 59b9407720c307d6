/*
 * Dispatches each call from one page by its bridge name. The name "AppWorker" goes straight to the
 * app instance's worker notification handler. Names that WMLModuleManager knows go to
 * mInnerBridgeInvoker, which can return a value. Every other name goes to mWVBridgeInvoker, and
 * null is returned. Both invokers are built once in the constructor from the same instance and
 * client id. Each lifecycle callback is forwarded to the inner invoker first and then the other
 * one; onPageHide reaches the inner invoker alone.
 */
package com.taobao.windmill.rt.web.module.invoke;

import android.content.Intent;
import android.text.TextUtils;

import com.taobao.windmill.rt.module.BridgeInvokeParams;
import com.taobao.windmill.rt.module.ValidityBridgeInvokerManager;
import com.taobao.windmill.rt.module.WMLModuleManager;
import com.taobao.windmill.rt.web.app.WVAppInstance;

/**
 * Routes bridge calls from one web page either to built-in mini-app JS APIs or to ZenlaRex
 * plugins, and passes lifecycle events on to both invokers.
 */
public class WMLWebAppBridgeInvokerManager extends ValidityBridgeInvokerManager<WVAppInstance>{

    private WVAppInstance mAppInstance;
    private String mClientId;

    /**
     * 这里放内置的小程序JS API实现
     */
    private WebInnerBridgeInvoker mInnerBridgeInvoker;

    /**
     * 这里放WindVane plugin
     */
    private WebWVBridgeInvoker mWVBridgeInvoker;

    public WMLWebAppBridgeInvokerManager(WVAppInstance appInstance, String parentId) {
        mAppInstance = appInstance;
        mClientId = parentId;

        // Each invoker resolves its web view from parentId inside its own constructor, so the page
        // renderer for that id should already be registered when this manager is built, or their
        // lifecycle handling finds no web view.
        mInnerBridgeInvoker = new WebInnerBridgeInvoker(appInstance, parentId);
        mWVBridgeInvoker = new WebWVBridgeInvoker(appInstance, parentId);
    }

    @Override
    public String getClientId() {
        return mClientId;
    }

    @Override
    public WVAppInstance getAppInstance() {
        return mAppInstance;
    }

    @Override
    public Object invokeBridge(String bridgeName, String functionName, String params, String callbackId) {
        // An empty bridge or function name returns null at once: no params object is built and
        // neither invoker sees the call.
        if (TextUtils.isEmpty(bridgeName) || TextUtils.isEmpty(functionName)) {
            return null;
        }
        Object ret = null;
        BridgeInvokeParams invokeParams = new BridgeInvokeParams();
        invokeParams.bridgeName = bridgeName;
        invokeParams.methodName = functionName;
        invokeParams.clientId = mClientId;
        invokeParams.callbackId = callbackId;
        invokeParams.params = params;
        if ("AppWorker".equals(bridgeName)) {
            // Worker notifications are never passed to either invoker and always return null.
            mAppInstance.handleWorkerNotification(invokeParams);
        } else {
            // With lazy registration, an unknown name first triggers registration of the built-in
            // APIs, and hasBridge is asked again below. A name that is still unknown after
            // registering falls through to the plugin invoker.
            if (WMLModuleManager.lazyRegisterWindmillApi) {
                if (!WMLModuleManager.hasBridge(bridgeName)) {
                    WMLModuleManager.registerWindmillApi(mAppInstance.getContext());
                }
            }

            // Only built-in bridges return a direct result; for ZenlaRex plugin calls this method
            // returns null.
            if (WMLModuleManager.hasBridge(bridgeName)) {
                // 统一在这里处理jsbridge调用
                ret = mInnerBridgeInvoker.invokeBridge(invokeParams);
            } else {
                // 统一在这里处理WindVane插件调用
                mWVBridgeInvoker.invokeBridge(invokeParams);
            }
        }

        return ret;
    }

    @Override
    public void onActivityCreate() {
        mInnerBridgeInvoker.onActivityCreate();
        mWVBridgeInvoker.onActivityCreate();
    }

    @Override
    public void onActivityStart() {
        mInnerBridgeInvoker.onActivityStart();
        mWVBridgeInvoker.onActivityStart();
    }

    @Override
    public void onActivityDestroy() {
        mInnerBridgeInvoker.onActivityDestroy();
        mWVBridgeInvoker.onActivityDestroy();
    }

    @Override
    public void onActivityResume() {
        mInnerBridgeInvoker.onActivityResume();
        mWVBridgeInvoker.onActivityResume();
    }

    @Override
    public void onActivityPause() {
        mInnerBridgeInvoker.onActivityPause();
        mWVBridgeInvoker.onActivityPause();
    }

    /**
     * Only the inner invoker has onPageHide, so the ZenlaRex invoker is not told.
     */
    @Override
    public void onPageHide() {
        mInnerBridgeInvoker.onPageHide();
    }

    @Override
    public void onActivityStop() {
        mInnerBridgeInvoker.onActivityStop();
        mWVBridgeInvoker.onActivityStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mInnerBridgeInvoker.onActivityResult(requestCode, resultCode, data);
        mWVBridgeInvoker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        mInnerBridgeInvoker.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mWVBridgeInvoker.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onDestroy() {
        // The inner invoker's onDestroy also empties its cache of bridge objects, so any later
        // call creates new ones.
        mInnerBridgeInvoker.onDestroy();
        mWVBridgeInvoker.onDestroy();
    }
}
