/*
 * One chain step; a result with proceed false stops the remaining interceptors.
 */
package app.router;

public interface RouteInterceptor {
    RouteResult intercept(RouteResult result);
}
