/*
 * Stand-in for the Weex runtime's engine (the maker's, not rebuilt): with no script engine to
 * load, a reload does nothing, and the JS services that the plug-in platform registers are kept
 * by name, its modules in the module registry; its HTTP adapter is the default one.
 */
package com.taobao.weex;

import android.content.Context;

import com.taobao.weex.adapter.DefaultWXHttpAdapter;
import com.taobao.weex.adapter.IWXHttpAdapter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WXSDKEngine {
    private static final Map<String, String> SERVICES = new ConcurrentHashMap<>();
    private static final IWXHttpAdapter HTTP_ADAPTER = new DefaultWXHttpAdapter();

    public static IWXHttpAdapter getIWXHttpAdapter() {
        return HTTP_ADAPTER;
    }

    /** No script engine is started here. */
    public static boolean isInitialized() {
        return false;
    }

    public static void reload() {
    }

    public static void reload(Context context, boolean remoteDebug) {
    }

    public static void reload(Context context, String framework, boolean remoteDebug) {
    }

    public static boolean registerService(String name, String serviceScript, Map<String, Object> options) {
        if (name == null || serviceScript == null) {
            return false;
        }
        SERVICES.put(name, serviceScript);
        return true;
    }

    public static boolean registerModule(String name, Class<? extends com.taobao.weex.common.WXModule> type, boolean global)
            throws com.taobao.weex.common.WXException {
        if (name == null || type == null) {
            throw new com.taobao.weex.common.WXException("a module needs a name and a class");
        }
        com.taobao.weex.bridge.WXModuleManager.registerModule(name, type);
        return true;
    }

    public static boolean unRegisterService(String name) {
        return name != null && SERVICES.remove(name) != null;
    }

    /** A module that is told when its page instance ends. */
    public abstract static class DestroyableModule extends com.taobao.weex.common.WXModule {
        public abstract void destroy();
    }
}
