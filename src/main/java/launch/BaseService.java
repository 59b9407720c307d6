package launch;

import android.app.Application;

import app.module.ServiceLocator;

/**
 * The base of the services that the locator hands out. A service is made once, with its no-arg
 * constructor, then initialised with doInit before it is cached.
 */
public abstract class BaseService {

    /**
     * Called once, when the locator first makes the service. Services override it as they need.
     */
    public void init(Application application) {
    }

    public void doInit(Application application, ServiceLocator locator) {
        init(application);
    }

    /**
     * The one instance of the service registered for the class, or null when none is registered.
     */
    public static <T> T getServiceInstance(Class<T> clazz) {
        return ServiceLocator.getInstance().getOrCreate(clazz);
    }
}
