// Stand-in for the mock tool runtime's configuration: the device id, whether the device is
// registered with the mock server, and the flow limit weight (percent) of each gateway API.
package mocking.runtime.core.plugin.util;

import h.z.a.a.d.e_2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DisguiserConfig {
    private static volatile boolean registered;
    private static final Map<String, Integer> FLOW_LIMITS = new ConcurrentHashMap<>();

    private DisguiserConfig() {
    }

    public static String getDeviceId() {
        return e_2.c();
    }

    public static void setDeviceId(String deviceId) {
        e_2.x(deviceId);
    }

    public static void setRegistered(boolean value) {
        registered = value;
    }

    public static boolean isRegistered() {
        return registered;
    }

    public static void setFlowLimits(Map<String, Integer> limits) {
        FLOW_LIMITS.clear();
        FLOW_LIMITS.putAll(limits);
    }

    public static Map<String, Integer> getFlowLimits() {
        return FLOW_LIMITS;
    }
}
