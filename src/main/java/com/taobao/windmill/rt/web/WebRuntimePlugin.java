/*
 * Connects the web runtime to the plugin manager and to the app runtime. init registers every
 * global module name with WVPluginWrapper as its handler class and installs a callback so that
 * modules registered later are added the same way. It also maps the name "Windmill" to
 * WVWindmillPlugin and registers WVAppInstanceFactory for WMLAppType.WEB. The factory creates
 * WVAppInstance objects and refuses to create bridge invokers.
 */
package com.taobao.windmill.rt.web;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVPluginManager;

import com.taobao.windmill.bridge.WMLPerfLog;
import com.taobao.windmill.module.base.JSBridge;
import com.taobao.windmill.rt.module.WMLModuleManager;
import com.taobao.windmill.rt.module.invoke.IWeexBridgeInvoke;
import com.taobao.windmill.rt.runtime.AppInstance;
import com.taobao.windmill.rt.runtime.AppInstanceFactory;
import com.taobao.windmill.rt.runtime.WMLAppType;
import com.taobao.windmill.rt.runtime.WMLRuntime;
import com.taobao.windmill.rt.web.app.WVAppInstance;
import com.taobao.windmill.rt.web.app.WVWindmillPlugin;
import com.taobao.windmill.rt.web.module.compat.WVPluginWrapper;

import java.lang.ref.WeakReference;

/**
 * <p>
 * WindVane的初始化，通过插件机制进行扩展
 * </p>
 */
public class WebRuntimePlugin {

    public static void init() {
        // 注册Global Module
        for (String moduleNmae : WMLModuleManager.getGlobalModules()) {
            // Every module shares one handler class; the wrapper tells them apart by the plugin
            // name it receives in initialize, which it uses to look up the module's bridge
            // factory.
            WVPluginManager.registerPlugin(moduleNmae, WVPluginWrapper.class);
        }

        // Modules registered after init reach ZenlaRex through this callback; a failed
        // registration is never exposed as a plugin.
        WMLModuleManager.setModuleRegisterCallback(new WMLModuleManager.ModuleRegisterCallback() {
            @Override
            public <T extends JSBridge> void afterModuleRegistered(
                    String name, Class<T> clz, boolean success) {
                if (!success) {
                    String msg = "local windmill api [" + name + "]";
                    return;
                }

                WVPluginManager.registerPlugin(name, WVPluginWrapper.class);
            }
        });

        // 注册base plugin
        WVPluginManager.registerPlugin("Windmill", WVWindmillPlugin.class);

        WMLRuntime.getInstance().registerAppInstanceFactory(WMLAppType.WEB, new WVAppInstanceFactory());
    }

    /**
     * The constructor is private, so only the enclosing class can create this factory, and init
     * does so on each call.
     */
    public static class WVAppInstanceFactory implements AppInstanceFactory {
        private WVAppInstanceFactory() {}

        @Override
        public AppInstance createAppInstance(Context context) {
            return new WVAppInstance(context);
        }

        @Override
        public IWeexBridgeInvoke createBridgeInvoke(AppInstance appInstance, String webView) {
            // Callers must not request a bridge invoker for web apps, because this always throws.
            throw new UnsupportedOperationException("WVAppInstance doesn't provide BridgeInvoker");
        }

        @Override
        public AppInstance createAppInstance(Context context, WeakReference<WMLPerfLog> perfLog) {
            return new WVAppInstance(context, perfLog);
        }
    }
}
