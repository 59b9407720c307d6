/*
 * Stand-in for the other app version's router under another of its packages (outside code, which no
 * file holds): the one in lib.router.api.nav.launcher.
 */
package common.nav.core.api.router;

public class Router extends lib.router.api.nav.launcher.Router {
}
