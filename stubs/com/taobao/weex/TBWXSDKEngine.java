/* Stand-in for the maker's Weex engine set-up (not rebuilt): no Weex engine runs here, so setting it up leaves the JS framework unloaded. */
package com.taobao.weex;

public class TBWXSDKEngine {
    public static void initSDKEngine() {
    }
}
