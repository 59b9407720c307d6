/*
 * Stand-in for the middleware framework's runtime helper (the other app version's framework, which
 * no file holds): the app's context, its host name for app links, and whether it is a debug build.
 */
package lib.middleware.common.android.framework.env.runtime;

import android.content.Context;

import app.runtime.global.AppGlobals;

public class AppRuntimeUtils {
    public static Context getContext() {
        return AppGlobals.getContext();
    }

    public static String getHost() {
        return getContext().getPackageName();
    }

    public static boolean isDebug() {
        return AppGlobals.isDebuggable();
    }
}
