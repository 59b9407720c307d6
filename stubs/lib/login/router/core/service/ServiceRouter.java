/*
 * Stand-in for the sign-in SDK's service lookup (the maker's SDK, not served): hands on to the
 * app's ServiceLocator (null when no implementation is mapped).
 */
package lib.login.router.core.service;

import app.module.ServiceLocator;

public class ServiceRouter {
    private static final ServiceRouter INSTANCE = new ServiceRouter();

    public static ServiceRouter getInstance() {
        return INSTANCE;
    }

    public <T> T getService(Class<T> service) {
        return ServiceLocator.getInstance().getOrCreate(service);
    }
}
