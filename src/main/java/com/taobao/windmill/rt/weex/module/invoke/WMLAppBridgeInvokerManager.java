/*
 * Routes each JavaScript bridge call for one client to one of three invokers: windmill JSBridge
 * APIs first, then built-in Weex modules, then an optional WebView invoker supplied by the MIXED
 * app type's factory. Calls addressed to "AppWorker" go to the app instance's worker handling
 * instead. When lazy API registration is enabled, a missing bridge triggers registration before
 * dispatch. Lifecycle events fan out to the invokers in a fixed order, skipping the optional one
 * when it is absent.
 */
package com.taobao.windmill.rt.weex.module.invoke;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.taobao.weex.bridge.WXModuleManager;
import com.taobao.windmill.rt.module.BridgeInvokeParams;
import com.taobao.windmill.rt.module.ValidityBridgeInvokerManager;
import com.taobao.windmill.rt.module.WMLModuleManager;
import com.taobao.windmill.rt.module.invoke.IWeexBridgeInvoke;
import com.taobao.windmill.rt.runtime.AppInstanceFactory;
import com.taobao.windmill.rt.runtime.WMLAppType;
import com.taobao.windmill.rt.runtime.WMLRuntime;
import com.taobao.windmill.rt.weex.app.WXAppInstance;

/**
 * 多端jsbridge统一调用协调，主要用于合并兼容多个不同bridge管理者。
 *  * 1.优先调用windmill jsbridge的所有业务api
 *  * 2.再尝试调用WX内置Module
 *  * 3.兜底Webview
 *
 */

public class WMLAppBridgeInvokerManager extends ValidityBridgeInvokerManager<WXAppInstance> {

    /**
     * Fixed at construction, passed to each invoker and copied into every BridgeInvokeParams built
     * by invokeBridge.
     */
    private String mClientId;
    private WXAppInstance mAppInstance;

    /**
     * windmill的JSBridge统一管理
     */
    private InnerBridgeInvoker mInnerBridgeInvoker;
    /**
     * weex默认提供的bridge统一管理
     */
    private WXModuleInvoker mWXModuleInvoker;
    /**
     * webview的代理对象
     */
    @Nullable
    private IWeexBridgeInvoke mWVBridgeInvoker;


    public WMLAppBridgeInvokerManager(WXAppInstance appInstance, String clientId) {

        mAppInstance = appInstance;
        mClientId = clientId;
        mInnerBridgeInvoker = new InnerBridgeInvoker(appInstance, clientId);
        // Consulted only once, here. When no MIXED factory is registered, the WebView fallback
        // stays null and calls to unmatched bridge names are silently ignored.
        AppInstanceFactory appInstanceFactory = WMLRuntime.getInstance().getAppInstanceFactory(WMLAppType.MIXED);
        if(appInstanceFactory != null) {
            mWVBridgeInvoker = appInstanceFactory.createBridgeInvoke(appInstance, clientId);
        }
        mWXModuleInvoker = new WXModuleInvoker(appInstance,clientId);

    }

    @Override
    public String getClientId() {
        return mClientId;
    }



    @Override
    public Object invokeBridge(String bridgeName, String methodName, String params, String callbackId) {
        // Missing names return null before any invoker, Promise or callback is involved, so the
        // caller gets no reply at all.
        if (TextUtils.isEmpty(bridgeName) || TextUtils.isEmpty(methodName)) {
            //缺少bridgeName和methodName,直接返回
            return null;
        }

        BridgeInvokeParams bridgeInvokeParams = new BridgeInvokeParams();
        bridgeInvokeParams.bridgeName = bridgeName;
        bridgeInvokeParams.methodName = methodName;
        bridgeInvokeParams.clientId = mClientId;
        bridgeInvokeParams.callbackId = callbackId;
        bridgeInvokeParams.params = params;

        //派发JSBridge的调用请求给对应的JSWorker
        if ("AppWorker".equals(bridgeName)) {
            //内部传递小程序调用bridge的调用到worker进行处理，特殊化。
            mAppInstance.handleWorkerNotification(bridgeInvokeParams);
            // Worker notifications never produce a synchronous result. Because this check comes
            // before any bridge lookup, a registered bridge named "AppWorker" could never be
            // reached.
            return null;
        }

        if (WMLModuleManager.lazyRegisterWindmillApi) {
            //已开启模块懒加载配置,bridge 不存在，则重新注册 module
            if(!WMLModuleManager.hasBridge(bridgeName)) {
                // Registration is repeated on every call to an unknown bridge name while lazy mode
                // is on, not just the first, because nothing records that it already ran.
                WMLModuleManager.registerWindmillApi(mAppInstance.getContext());
            }

            //重新注册 module 依旧不存在，则兜底也无对应的 JSBridge。记录懒加载未找到的情况
            if(!WMLModuleManager.hasBridge(bridgeName)) {
               // The not-found record is only a metric; dispatch still continues and may reach a
               // Weex module or the WebView fallback.
               if(mAppInstance != null && mAppInstance.mPerformanceAnalysis != null) {
                    mAppInstance.mPerformanceAnalysis.commitBridgeLazyRegisterNotFound(bridgeName,
                            methodName, params, null);
                }
            }
        }


        // The order decides the winner when a name exists in several registries; for example, a
        // name registered both as a windmill bridge and as a Weex module is always served by
        // InnerBridgeInvoker.
        if(WMLModuleManager.hasBridge(bridgeName)) {
            //windmill jsbridge
            return mInnerBridgeInvoker.invokeBridge(bridgeInvokeParams);
        } else if (WXModuleManager.hasModule(bridgeName)) {
            //weex module
            return mWXModuleInvoker.invokeBridge(bridgeInvokeParams);
        } else if (mWVBridgeInvoker != null) {
            //webview
            mWVBridgeInvoker.invokeBridge(bridgeInvokeParams);
        }
        //webview的调用结果不返回
        return null;
    }

    @Override
    public void onActivityCreate() {
        // Each lifecycle method calls the invokers in the order inner, WebView, Weex module, which
        // matches the dispatch priority used by invokeBridge.
        mInnerBridgeInvoker.onActivityCreate();

        if(mWVBridgeInvoker != null) {
            mWVBridgeInvoker.onActivityCreate();
        }
        mWXModuleInvoker.onActivityCreate();
    }

    @Override
    public void onActivityDestroy() {
        mInnerBridgeInvoker.onActivityDestroy();

        if(mWVBridgeInvoker != null) {
            mWVBridgeInvoker.onActivityDestroy();
        }
        mWXModuleInvoker.onActivityDestroy();
    }

    @Override
    public void onActivityPause() {
        mInnerBridgeInvoker.onActivityPause();

        if(mWVBridgeInvoker != null) {
            mWVBridgeInvoker.onActivityPause();
        }
        mWXModuleInvoker.onActivityPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mInnerBridgeInvoker.onActivityResult(requestCode, resultCode, data);

        if(mWVBridgeInvoker != null) {
            mWVBridgeInvoker.onActivityResult(requestCode, resultCode, data);
        }
        mWXModuleInvoker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onActivityResume() {
        mInnerBridgeInvoker.onActivityResume();

        if(mWVBridgeInvoker != null) {
            mWVBridgeInvoker.onActivityResume();
        }
        mWXModuleInvoker.onActivityResume();
    }

    @Override
    public void onActivityStart() {
        mInnerBridgeInvoker.onActivityStart();

        if(mWVBridgeInvoker != null) {
            mWVBridgeInvoker.onActivityStart();
        }
        mWXModuleInvoker.onActivityStart();
    }

    @Override
    public void onActivityStop() {
        mInnerBridgeInvoker.onActivityStop();

        if(mWVBridgeInvoker != null) {
            mWVBridgeInvoker.onActivityStop();
        }
        mWXModuleInvoker.onActivityStop();
    }

    @Override
    public void onDestroy() {
        // Besides forwarding, InnerBridgeInvoker's destroy also empties its bridge cache.
        mInnerBridgeInvoker.onDestroy();

        if(mWVBridgeInvoker != null) {
            mWVBridgeInvoker.onDestroy();
        }
        mWXModuleInvoker.onDestroy();
    }

    @Override
    public void onPageHide() {
        // Only windmill bridges are told about page hide; the Weex module and WebView invokers are
        // not.
        mInnerBridgeInvoker.onPageHide();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        mInnerBridgeInvoker.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if(mWVBridgeInvoker != null) {
            mWVBridgeInvoker.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        mWXModuleInvoker.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public WXAppInstance getAppInstance() {
        return mAppInstance;
    }
}
