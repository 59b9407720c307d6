// Stand-in for the hybrid web container's JS bridge plugin registry (WindVane): plugin classes by
// the name that pages call them under, and the app's service for names registered nowhere else.
package android.taobao.windvane.jsbridge;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class WVPluginManager {
    private static final Map<String, Class<? extends WVApiPlugin>> PLUGINS = new ConcurrentHashMap<>();
    private static volatile IJsBridgeService jsBridgeService;

    private WVPluginManager() {
    }

    public static void registerPlugin(String name, Class<? extends WVApiPlugin> plugin, boolean isAlias) {
        PLUGINS.put(name, plugin);
    }

    public static void registerPlugin(String name, Class<? extends WVApiPlugin> plugin) {
        registerPlugin(name, plugin, false);
    }

    public static void unregisterPlugin(String name) {
        PLUGINS.remove(name);
    }

    public static void registerWVJsBridgeService(IJsBridgeService service) {
        jsBridgeService = service;
    }

    /** The class registered under the name, else the one that the app's service resolves, or null. */
    public static Class<? extends WVApiPlugin> getPluginInfo(String name) {
        Class<? extends WVApiPlugin> plugin = PLUGINS.get(name);
        IJsBridgeService service = jsBridgeService;
        if (plugin == null && service != null) {
            plugin = service.getBridgeClass(name);
        }
        return plugin;
    }

    /** The plugin and method that an alias stands for; no aliases are registered, so null. */
    public static Map<String, String> getOriginalPlugin(String name, String method) {
        return null;
    }
}
