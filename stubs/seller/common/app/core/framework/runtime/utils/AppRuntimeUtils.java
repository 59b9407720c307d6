/*
 * Stand-in for the seller-center framework's runtime helper (the maker's framework, not served): the
 * app's context.
 */
package seller.common.app.core.framework.runtime.utils;

import android.content.Context;

import app.runtime.global.AppGlobals;

public class AppRuntimeUtils {
    public static Context getAppContext() {
        return AppGlobals.getApplication();
    }
}
