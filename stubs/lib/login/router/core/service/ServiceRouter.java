/*
 * Stand-in for the sign-in SDK's service lookup (the maker's SDK, not served): the other app
 * version's service router (common.router.service.core.launcher's).
 */
package lib.login.router.core.service;

public class ServiceRouter extends common.router.service.core.launcher.ServiceRouter {
    private static final ServiceRouter INSTANCE = new ServiceRouter();

    public static ServiceRouter getInstance() {
        return INSTANCE;
    }
}
