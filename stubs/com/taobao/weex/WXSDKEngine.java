/*
 * Stand-in for the Weex JS runtime's engine (the maker's renderer, not rebuilt): no JS runtime
 * runs here, so a reload has nothing to restart.
 */
package com.taobao.weex;

public class WXSDKEngine {
    public static void reload() {
    }
}
