/*
 * Stand-in for the seller-center framework's debug switch (the maker's framework, not served): this
 * build is no debug build, so the switch is off; the app's context as the framework keeps it.
 */
package internal.base.platform.middleware.support.config.env;

import android.content.Context;

import shared.seller.app.common.middleware.core.runtime.AppRuntimeUtils;

public class DebugSwitch {
    public static boolean isDebug() {
        return false;
    }

    public static boolean isEnabled() {
        return isDebug();
    }

    public static Context getContext() {
        return AppRuntimeUtils.getContext();
    }
}
