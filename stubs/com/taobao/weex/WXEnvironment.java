/*
 * Stand-in for the Weex JS runtime's environment (the maker's renderer, not rebuilt): its log
 * level and remote-debug settings, which the plug-in platform's debugger sets, and whether the
 * app is a debuggable build.
 */
package com.taobao.weex;

import android.app.Application;
import android.content.Context;

import com.taobao.weex.utils.LogLevel;

public class WXEnvironment {
    public static LogLevel sLogLevel = LogLevel.DEBUG;
    public static String sRemoteDebugProxyUrl = "";
    public static boolean sDebugServerConnectable = false;
    public static boolean sRemoteDebugMode = false;
    /** Whether the JS framework was loaded: no script engine runs here. */
    public static boolean JsFrameworkInit = false;
    /** The application the runtime was set up with; none is, so it stays null. */
    public static Application sApplication;

    public static Application getApplication() {
        return sApplication;
    }

    /** The context's cache folder, or null without a context. */
    public static String getDiskCacheDir(Context context) {
        return context == null ? null : context.getCacheDir().getPath();
    }

    /** No Weex runtime runs here, so the app never counts as its debug build. */
    public static boolean isApkDebugable() {
        return false;
    }
}
