/*
 * Looks up a RouteHandler by exact page path in a caller-supplied map, returning null when the
 * path is absent.
 */
package app.router;

import java.util.Map;

public class HandlerRegistry {

    public Map<String, RouteHandler> handlers;

    public HandlerRegistry(Map<String, RouteHandler> handlers) {
        this.handlers = handlers;
    }

    public RouteHandler findHandler(String path) {
        return handlers.get(path);
    }
}
