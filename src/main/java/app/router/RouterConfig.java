/*
 * Holds the router-wide settings reached through NavigationRequest's static config: the source and
 * target interceptor lists, a path-to-handler registry and the allLimitH5 switch that suppresses
 * hybrid detection. Interceptors run in list order, and both lists are mutable and final.
 */
package app.router;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RouterConfig {

    public boolean enabled;

    /**
     * 是否强职所有页面切换到H5
     */
    public boolean allLimitH5;

    public Map<String, String> globalParams;


    public HandlerRegistry handlers;
    public final List<RouteInterceptor> interceptors;
    public final List<RouteInterceptor> targetInterceptors;

    public RouterConfig() {
        enabled = true;
        allLimitH5 = false;
        globalParams = new HashMap<>();
        // Starts over an immutable empty map, so getHandler returns null for every path until
        // handlers is replaced.
        handlers = new HandlerRegistry(Collections.<String, RouteHandler>emptyMap());
        // A capacity of 3 only sizes the initial arrays; both lists grow as interceptors are
        // added.
        interceptors = new ArrayList<>(3);
        targetInterceptors = new ArrayList<>(3);
    }

    public NavigationRecord getRecord() {
        return null;
    }

    public List<RouteInterceptor> getInterceptors() {
        return interceptors;
    }

    public RouteHandler getHandler(String path) {
        return handlers.findHandler(path);
    }

    public List<RouteInterceptor> getTargetInterceptors() {
        return targetInterceptors;
    }

    public RouteNode getRouteNode() {
        return null;
    }

    public boolean isAllLimitH5() {
        return allLimitH5;
    }


    public AbstractRouteHandler getRouteHandler() {
        return null;
    }

    public NavigationCallback getNavigationCallback() {
        return null;
    }
}
