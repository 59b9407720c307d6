/*
 * Stand-in for the router SDK under another of its packages (the maker's build of it is not
 * served): the other app version's service router (common.router.service.core.launcher's).
 */
package base.common.service.impl.router;

public class ServiceRouter extends common.router.service.core.launcher.ServiceRouter {
    private static final ServiceRouter INSTANCE = new ServiceRouter();

    public static ServiceRouter getInstance() {
        return INSTANCE;
    }
}
