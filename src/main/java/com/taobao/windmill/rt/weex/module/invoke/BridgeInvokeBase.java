/*
 * Base for bridge invokers tied to one app instance and one client id, which resolve the Weex SDK
 * instance for that client and forward Activity lifecycle events to it. The SDK instance is looked
 * up once in the constructor. Each forwarding method skips the call while it is null. Subclasses
 * supply invokeBridge and may extend the lifecycle methods.
 */
package com.taobao.windmill.rt.weex.module.invoke;

import android.content.Intent;
import android.text.TextUtils;

import com.taobao.weex.WXSDKInstance;
import com.taobao.windmill.rt.module.BridgeInvokeParams;
import com.taobao.windmill.rt.module.invoke.IWeexBridgeInvoke;
import com.taobao.windmill.rt.render.AppRenderer;
import com.taobao.windmill.rt.runtime.AppInstance;
import com.taobao.windmill.rt.weex.app.WMLSDKInstance;
import com.taobao.windmill.rt.weex.app.WXAppInstance;
import com.taobao.windmill.rt.weex.render.WXAppRenderer;

public abstract class BridgeInvokeBase implements IWeexBridgeInvoke {

    public final AppInstance mAppInstance;
    public final String mClientId;
    /**
     * 每个client的SDKinstance可能会不同
     */
    public WXSDKInstance mSDKInstance;

    public BridgeInvokeBase(AppInstance appInstance, String clientId) {
        mAppInstance = appInstance;
        mClientId = clientId;
        // Resolved only once here, so a page renderer created after this constructor runs is not
        // picked up unless a caller reassigns the public field.
        mSDKInstance = getWXSDKInstance(mClientId);
    }

    /**
     * 根据方法调用触发的clientId，去实时获取对应的page的SDKInstance。
     */
    public WMLSDKInstance getWXSDKInstance(String clientId) {
        AppInstance appInstance = mAppInstance;

        // Stays null when the app instance is not a WXAppInstance or when no WXAppRenderer is
        // registered for the client id, which turns every lifecycle forwarder below into a no-op.
        WMLSDKInstance sdkInstance = null;
        if (appInstance != null && appInstance instanceof WXAppInstance) {
            // Empty, "undefined" and "AppWorker" client ids are not looked up as pages; they all
            // share the app instance's dummy SDK instance.
            if (TextUtils.isEmpty(clientId) || "undefined".equals(clientId) || "AppWorker".equals(clientId)) {
                sdkInstance = ((WXAppInstance) appInstance).getDummySDKInstance();
            } else {
                AppRenderer pageRenderer = ((WXAppInstance) appInstance).getPageRenderer(clientId);
                if (pageRenderer != null && pageRenderer instanceof WXAppRenderer) {
                    sdkInstance = ((WXAppRenderer) pageRenderer).getWXSDKInstance();
                }
            }
        }
        return sdkInstance;
    }


    @Override
    public void onActivityCreate() {

        if (mSDKInstance != null) {
            mSDKInstance.onActivityCreate();
        }
    }

    @Override
    public void onActivityDestroy() {

        if (mSDKInstance != null) {
            mSDKInstance.onActivityDestroy();
        }
    }

    @Override
    public void onActivityPause() {

        if (mSDKInstance != null) {
            mSDKInstance.onActivityPause();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (mSDKInstance != null) {
            mSDKInstance.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onActivityResume() {

        if (mSDKInstance != null) {
            mSDKInstance.onActivityResume();
        }
    }

    @Override
    public abstract Object invokeBridge(BridgeInvokeParams params);


    @Override
    public void onActivityStart() {

        if (mSDKInstance != null) {
            mSDKInstance.onActivityStart();
        }
    }

    @Override
    public void onActivityStop() {

        if (mSDKInstance != null) {
            mSDKInstance.onActivityStop();
        }
    }

    /**
     * Nothing is forwarded to the SDK instance on destroy; InnerBridgeInvoker adds its bridge
     * cleanup on top of this.
     */
    @Override
    public void onDestroy() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mSDKInstance != null) {
            mSDKInstance.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
