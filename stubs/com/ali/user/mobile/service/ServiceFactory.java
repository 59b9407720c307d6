/*
 * Stand-in for the sign-in SDK's service registry (a sign-in service, not rebuilt): services are
 * registered by type; the navigator, the finger-print service and the gateway client are there from the start.
 */
package com.ali.user.mobile.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceFactory {
    private static final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    static {
        services.put(NavigatorService.class, new NavigatorService.Default());
        services.put(FingerprintService.class, new FingerprintService());
        services.put(RpcService.class, new RpcService());
    }

    public static <T> T getService(Class<T> type) {
        return type.cast(services.get(type));
    }

    public static <T> void registerService(Class<T> type, T service) {
        services.put(type, service);
    }
}
