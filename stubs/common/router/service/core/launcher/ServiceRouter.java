/*
 * Stand-in for the other app version's service router (the maker's router, not served): a service
 * by its type from the app's ServiceLocator (null when none is mapped), and a route's path opened
 * as the routing library's stand-in opens it.
 */
package common.router.service.core.launcher;

import app.module.ServiceLocator;
import lib.routing.base.api.launcher.Router;

public class ServiceRouter {
    private static final ServiceRouter INSTANCE = new ServiceRouter();

    public static ServiceRouter getInstance() {
        return INSTANCE;
    }

    public <T> T getService(Class<T> service) {
        return ServiceLocator.getInstance().getOrCreate(service);
    }

    public Router.Postcard build(String path) {
        return Router.getInstance().to(path);
    }
}
