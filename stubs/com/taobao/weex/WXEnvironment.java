/*
 * Stand-in for the Weex JS runtime's environment (the maker's renderer, not rebuilt): its log
 * level and remote-debug settings, which the plug-in platform's debugger sets, and whether the
 * app is a debuggable build.
 */
package com.taobao.weex;

import com.taobao.weex.utils.LogLevel;

public class WXEnvironment {
    public static LogLevel sLogLevel = LogLevel.DEBUG;
    public static String sRemoteDebugProxyUrl = "";
    public static boolean sDebugServerConnectable = false;
    public static boolean sRemoteDebugMode = false;

    /** No Weex runtime runs here, so the app never counts as its debug build. */
    public static boolean isApkDebugable() {
        return false;
    }
}
