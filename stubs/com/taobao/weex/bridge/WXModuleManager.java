/*
 * Stand-in for the Weex runtime's module registry (the maker's engine, not rebuilt): the modules
 * registered by name, and a page's call of a module's method (one marked @JSMethod, by its name or
 * alias), its arguments turned by the page instance's invoke helper; a module is made for each call.
 */
package com.taobao.weex.bridge;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WXModuleManager {
    private static final Map<String, Class<? extends WXModule>> MODULES = new ConcurrentHashMap<>();

    public static void registerModule(String name, Class<? extends WXModule> type) {
        MODULES.put(name, type);
    }

    public static boolean hasModule(String name) {
        return name != null && MODULES.containsKey(name);
    }

    /** The method's result; null for a module or method that is not there, or a call that fails. */
    public static Object callModuleMethod(WXSDKInstance instance, String module, String method, JSONArray args) {
        Class<? extends WXModule> type = module == null ? null : MODULES.get(module);
        if (type == null) {
            return null;
        }
        for (Method candidate : type.getMethods()) {
            JSMethod mark = candidate.getAnnotation(JSMethod.class);
            if (mark != null && (candidate.getName().equals(method) || mark.alias().equals(method))) {
                try {
                    WXModule target = type.getDeclaredConstructor().newInstance();
                    target.mWXSDKInstance = instance;
                    NativeInvokeHelper helper = instance != null ? instance.getNativeInvokeHelper() : new NativeInvokeHelper(null);
                    return candidate.invoke(target, helper.prepareArguments(candidate.getGenericParameterTypes(), args));
                } catch (Exception e) {
                    Log.e("WXModuleManager", module + "." + method, e);
                    return null;
                }
            }
        }
        return null;
    }
}
