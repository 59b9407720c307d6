/*
 * Keeps a static, process-wide registry of ApiPluginManager objects by string key: adding replaces
 * any earlier entry for that key, lookup returns null for unknown keys, and remove drops one
 * entry.
 */
package com.taobao.qianniu.qap.container.wml;

import com.taobao.qianniu.qap.bridge.ApiPluginManager;

import java.util.HashMap;

public class ApiPluginManagerMap {

    private static HashMap<String, ApiPluginManager> apiPluginManagerHashMap = new HashMap<>();

    public static void addApiPluginManager(String key, ApiPluginManager manager){
        apiPluginManagerHashMap.put(
            key,
           manager);
    }

    public static ApiPluginManager getApiPluginManager(String key){
        return apiPluginManagerHashMap.get(key);
    }

    public static void removeApiPluginManager(String key){
        apiPluginManagerHashMap.remove(key);
    }

}
