/*
 * Stand-in for the hybrid web container's offline-package runtime (the maker's SDK, not rebuilt):
 * no package server is to be had, so no url is served from a local package: none is a local
 * visit and each resource is answered as not cached (null).
 */
package android.taobao.windvane.packageapp;

import d.b.a.m.d.a;

public class WVPackageAppRuntime {
    public interface b {
        void callback(a response);
    }

    public static boolean isLocalVisit(String url) {
        return false;
    }

    public static a getZCacheResourceResponse(String url) {
        return null;
    }

    public static void getZCacheResourceResponse(String url, b callback) {
        callback.callback(getZCacheResourceResponse(url));
    }
}
