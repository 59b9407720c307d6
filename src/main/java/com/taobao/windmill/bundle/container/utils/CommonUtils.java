package com.taobao.windmill.bundle.container.utils;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.net.Uri;

/** The mini app's url helpers: its code in a url, and whether a url asks for a debug run. */
public class CommonUtils {

    /** The mini app's code that a url names (its "_wml_code"), or null. */
    public static String getAppCode(Uri uri) {
        return uri == null || uri.isOpaque() ? null : uri.getQueryParameter("_wml_code");
    }

    public static boolean isApkDebug(Application application) {
        return application != null && (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** A url that asks to run its mini app in debug mode ("_wml_debug=true"). */
    public static boolean isWMDebug(Uri uri) {
        return uri != null && !uri.isOpaque() && uri.getBooleanQueryParameter("_wml_debug", false);
    }
}
