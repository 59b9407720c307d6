/*
 * Route module that answers true or false for a Postcard request in a given Context.
 */
package app.bridge;

import android.content.Context;

import app.routing.RouteModuleInitializer;
import router.Postcard;

public interface PluginValidator extends RouteModuleInitializer {
    boolean validate(Context context, Postcard request);
}
