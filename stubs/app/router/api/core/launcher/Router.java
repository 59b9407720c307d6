/*
 * Stand-in for the other app version's router under another of its packages (outside code, which no
 * file holds): the one in lib.router.api.nav.launcher.
 */
package app.router.api.core.launcher;

public class Router extends lib.router.api.nav.launcher.Router {
    private static final Router INSTANCE = new Router();

    public static Router getInstance() {
        return INSTANCE;
    }
}
