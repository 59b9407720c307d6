/*
 * Stand-in for the seller-center framework's platform set-up (the other app version's framework,
 * which no file holds): sets up the plug-in platform with the application, as its plug-in set-up
 * does.
 */
package lib.center.app.core.foundation.platform;

import app.runtime.global.AppGlobals;
import lib.center.app.core.foundation.common.plugin.PluginInitializer;

public class PlatformInitializer {
    public static void init() {
        PluginInitializer.init(AppGlobals.getApplication());
    }
}
