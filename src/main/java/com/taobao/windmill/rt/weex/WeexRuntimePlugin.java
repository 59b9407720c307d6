/*
 * Wires the Weex runtime into Windmill through one static init call. It initialises the Weex
 * bridge, registers WXWindmillModule with Weex under the name windmill and calls a.a(). In the
 * main process it also installs a WeexBridge in WMLBridgeManager. Finally it registers a factory
 * so that WEEX-type apps are built as WXAppInstance objects.
 */
package com.taobao.windmill.rt.weex;

import android.content.Context;
import android.util.Log;

import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;
import com.taobao.windmill.WMLMultiProcessUtils;
import com.taobao.windmill.bridge.WMLBridgeManager;
import com.taobao.windmill.bridge.WMLPerfLog;
import com.taobao.windmill.bundle.bridge.WeexBridge;
import com.taobao.windmill.rt.module.invoke.IWeexBridgeInvoke;
import com.taobao.windmill.rt.runtime.AppInstance;
import com.taobao.windmill.rt.runtime.AppInstanceFactory;
import com.taobao.windmill.rt.runtime.WMLAppType;
import com.taobao.windmill.rt.runtime.WMLRuntime;
import com.taobao.windmill.rt.weex.app.WXAppInstance;
import com.taobao.windmill.rt.weex.app.WXWindmillModule;

import h.d.e.b.b.b.a;

import java.lang.ref.WeakReference;

public class WeexRuntimePlugin {
    public static void init() {
        WeexBridge.init();

        // Failures of the module registration and of a.a() are only logged, so init always goes on
        // to register the factory.
        try {
            WXSDKEngine.registerModule("windmill", WXWindmillModule.class, false);
        } catch (WXException e) {
            Log.e("Windmill", "WXSDKEngine.registerModule error", e);
        }

        try {
            a.a();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sub-processes skip installing the bridge, but they still run the factory registration
        // below.
        if(!WMLMultiProcessUtils.isInSubProcess()) {
            Log.e("Windmill", "initWMLBridge --1");
            WMLBridgeManager.getInstance().setWMLBridge(new WeexBridge());
        }
        WMLRuntime.getInstance().registerAppInstanceFactory(WMLAppType.WEEX, new WXAppInstanceFactory());
    }


    /**
     * The constructor is private, so instances come only from init, one per call.
     */
    public static class WXAppInstanceFactory implements AppInstanceFactory {

        private WXAppInstanceFactory() {
        }

        @Override
        public AppInstance createAppInstance(Context context) {
            return new WXAppInstance(context);
        }

        /**
         * Weex apps get no bridge invoker from the factory; WXAppInstance builds its own
         * WMLAppBridgeInvokerManager in onAppInstanceCreate.
         */
        @Override
        public IWeexBridgeInvoke createBridgeInvoke(AppInstance appInstance, String jssdkVersion) {
            throw new UnsupportedOperationException("WXAppInstance doesn't provide BridgeInvoker");
        }

        @Override
        public AppInstance createAppInstance(Context context, WeakReference<WMLPerfLog> perfLogWeakReference) {
            return new WXAppInstance(context, perfLogWeakReference);
        }
    }
}
