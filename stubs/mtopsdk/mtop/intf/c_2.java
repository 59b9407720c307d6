// Stand-in for the gateway SDK's start-up settings under the names that the app's callers use
// (outside code). It keeps them on the instance of each id; the hosts that the app registers are
// kept but not used: every request goes to the replacement server of the gateway.url setting.
package mtopsdk.mtop.intf;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mtopconfig.SignConfig;

public class c_2 {
    private static final Map<String, SignConfig> SIGN_CONFIGS = new ConcurrentHashMap<>();
    private static final Map<String, Object> SETTINGS = new ConcurrentHashMap<>();

    /** The signing settings of an instance. */
    public static SignConfig a(String instanceId) {
        SignConfig config = SIGN_CONFIGS.computeIfAbsent(instanceId, id -> new SignConfig());
        Mtop mtop = Mtop.m(instanceId);
        if (mtop != null) {
            if (config.context == null) {
                config.context = mtop.getContext();
            }
            if (config.appKey == null) {
                config.appKey = mtop.h().c_4;
            }
        }
        return config;
    }

    /** Sets the channel id (ttid). */
    public static void b(String instanceId, String ttid) {
        Mtop.instance(instanceId, null, ttid);
    }

    /** Sets the indexes of the app key and of the auth code. */
    public static void c(String instanceId, int appKeyIndex, int authCodeIndex) {
        SignConfig config = a(instanceId);
        config.appKeyIndex = appKeyIndex;
        config.authCodeIndex = authCodeIndex;
    }

    /** Sets the log tag. */
    public static void d(String instanceId, String tag) {
        a(instanceId).logTag = tag == null ? "" : tag;
    }

    /** Sets the device data provider. */
    public static void e(String instanceId, Object provider) {
        if (provider != null) {
            SETTINGS.put(instanceId + "$provider", provider);
        }
    }

    /** Sets a switch. */
    public static void f(String instanceId, String key, boolean value) {
        SETTINGS.put(instanceId + "$" + key, value);
    }

    /** Registers the app's hosts for the online, prepare and test environments. */
    public static void g(String instanceId, String online, String prepare, String test) {
        SETTINGS.put(instanceId + "$hosts", new String[] {online, prepare, test});
    }
}
