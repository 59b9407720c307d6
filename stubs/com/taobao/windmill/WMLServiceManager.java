/*
 * Stand-in for the mini-app runtime's service registry (the maker's runtime, which no file holds): a
 * service interface `service.IWMLxService` is served by the project's `service.WMLxServiceImpl`,
 * made once; null where the project has none.
 */
package com.taobao.windmill;

import java.util.HashMap;
import java.util.Map;

public class WMLServiceManager {
    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    public static synchronized <T> T getService(Class<T> type) {
        if (!SERVICES.containsKey(type)) {
            Object service = null;
            String name = type.getPackage().getName() + "." + type.getSimpleName().substring(1) + "Impl";
            try {
                service = Class.forName(name).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException | LinkageError e) {
                // no implementation of this service
            }
            SERVICES.put(type, service);
        }
        return type.cast(SERVICES.get(type));
    }
}
