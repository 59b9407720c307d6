/*
 * Stand-in for the router SDK (the maker's build of it is not served): a service hands on to the
 * app's ServiceLocator (null when no implementation is mapped), a route opens the app's link of
 * its path (lib.routing.base.api.launcher.Router's).
 */
package base.common.router.api.core;

import app.module.ServiceLocator;
import lib.routing.base.api.launcher.Router;

public class ServiceRouter {
    private static final ServiceRouter INSTANCE = new ServiceRouter();

    public static ServiceRouter instance() {
        return INSTANCE;
    }

    public <T> T getService(Class<T> service) {
        return ServiceLocator.getInstance().getOrCreate(service);
    }

    public Router.Postcard build(String path) {
        return Router.getInstance().to(path);
    }
}
