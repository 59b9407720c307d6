/*
 * Stand-in for the mini-app runtime's service registry (the maker's runtime, which no file holds): a
 * service interface `IWMLxService` is served by the project's `WMLxServiceImpl` in the
 * interface's package, else in `service`, made once; null where the project has none.
 */
package com.taobao.windmill;

import java.util.HashMap;
import java.util.Map;

public class WMLServiceManager {
    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    public static synchronized <T> T getService(Class<T> type) {
        if (!SERVICES.containsKey(type)) {
            Object service = null;
            String name = type.getSimpleName().substring(1) + "Impl";
            for (String pkg : new String[] {type.getPackage().getName(), "com.taobao.windmill.service"}) {
                try {
                    service = Class.forName(pkg + "." + name).getDeclaredConstructor().newInstance();
                    break;
                } catch (ReflectiveOperationException | LinkageError e) {
                    // no implementation of this service in that package
                }
            }
            SERVICES.put(type, service);
        }
        return type.cast(SERVICES.get(type));
    }
}
