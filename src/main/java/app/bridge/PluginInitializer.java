/*
 * Route module called with an Android Context and a Postcard request, returning nothing.
 */
package app.bridge;

import android.content.Context;

import app.routing.RouteModuleInitializer;
import router.Postcard;

public interface PluginInitializer extends RouteModuleInitializer {
    void initialize(Context context, Postcard request);
}
