/*
 * Route module initializer that can also report whether it is in the foreground.
 */
package app.visibility;

import app.routing.RouteModuleInitializer;

public interface ForegroundAware extends RouteModuleInitializer {

    public boolean isForeground();

}
