/*
 * Route module that maps one protocol string to another string.
 */
package app.bridge;

import app.routing.RouteModuleInitializer;

public interface PluginTranslator extends RouteModuleInitializer {
    String translate(String protocol);
}
