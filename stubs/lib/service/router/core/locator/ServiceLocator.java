/* Stand-in for the other app version's service lookup (its router, which no file holds): a service by its type from the app's ServiceLocator (null when none is mapped). */
package lib.service.router.core.locator;

public class ServiceLocator {
    private static final ServiceLocator INSTANCE = new ServiceLocator();

    public static ServiceLocator getInstance() {
        return INSTANCE;
    }

    public <T> T getService(Class<T> service) {
        return app.module.ServiceLocator.getInstance().getOrCreate(service);
    }
}
