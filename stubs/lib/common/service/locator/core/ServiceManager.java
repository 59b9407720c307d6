/*
 * Stand-in for the other app version's service lookup (its framework, which no file holds): a
 * service by its type from the app's ServiceLocator (null when none is mapped).
 */
package lib.common.service.locator.core;

import app.module.ServiceLocator;

public class ServiceManager {
    private static final ServiceManager INSTANCE = new ServiceManager();

    public static ServiceManager getInstance() {
        return INSTANCE;
    }

    public <T> T getService(Class<T> type) {
        return ServiceLocator.instance.getOrCreate(type);
    }
}
