// Stand-in for the hybrid web container's JS bridge service hook (WindVane): the app resolves the
// plugin names that are not registered with the plugin manager.
package android.taobao.windvane.jsbridge;

public interface IJsBridgeService {
    Class<? extends WVApiPlugin> getBridgeClass(String bridgeName);
}
