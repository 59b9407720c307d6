/*
 * Route module that handles a Postcard request and reports to a PluginResult listener.
 */
package app.bridge;

import app.routing.RouteModuleInitializer;
import app.ui.callback.PluginResult;
import router.Postcard;

public interface PluginDispatcher extends RouteModuleInitializer {
    void dispatch(Postcard request, PluginResult listener);
}
