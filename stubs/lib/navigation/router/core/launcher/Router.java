/*
 * Stand-in for the other app version's router under another of its packages (outside code, which no
 * file holds): the one in lib.router.api.nav.launcher, a service asked for by its type.
 */
package lib.navigation.router.core.launcher;

public class Router extends lib.router.api.nav.launcher.Router {
    private static final Router INSTANCE = new Router();

    public static Router getInstance() {
        return INSTANCE;
    }

    public <T> T navigation(Class<T> service) {
        return getService(service);
    }
}
