// Stand-in for the hybrid web container's JS bridge plugin registry (WindVane): plugin classes by
// the name that pages call them under.
package android.taobao.windvane.jsbridge;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class WVPluginManager {
    private static final Map<String, Class<? extends WVApiPlugin>> PLUGINS = new ConcurrentHashMap<>();

    private WVPluginManager() {
    }

    public static void registerPlugin(String name, Class<? extends WVApiPlugin> plugin, boolean isAlias) {
        PLUGINS.put(name, plugin);
    }

    public static void registerPlugin(String name, Class<? extends WVApiPlugin> plugin) {
        registerPlugin(name, plugin, false);
    }

    public static Class<? extends WVApiPlugin> getPluginInfo(String name) {
        return PLUGINS.get(name);
    }
}
