/*
 * Stand-in for the seller-center framework's service lookup (the maker's framework, not served):
 * hands on to the app's ServiceLocator (null when no implementation is mapped).
 */
package shared.route.service.core.launch;

import app.module.ServiceLocator;

public class ServiceHub {
    private static final ServiceHub INSTANCE = new ServiceHub();

    public static ServiceHub getInstance() {
        return INSTANCE;
    }

    public <T> T getService(Class<T> service) {
        return ServiceLocator.getInstance().getOrCreate(service);
    }
}
