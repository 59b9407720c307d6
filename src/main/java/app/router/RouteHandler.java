/*
 * Handler registered per page path; getTarget here returns null.
 */
package app.router;

public class RouteHandler {
    public HandlerTarget getTarget() {
        return null;
    }

    public interface HandlerTarget {
    }
}
