/*
 * Stand-in for the mini-app package cache SDK (obfuscated name; the maker's SDK, which no registry
 * serves): no package server is to be had here, so no app is cached and each load is answered with
 * an error (the runtime then downloads the package over HTTP); the visit, damage and prefetch
 * records have nothing to act on.
 */
package d.b.a.m.d.c;

import java.util.Set;

public class a {
    public static final String NO_PACKAGE = "NO_PACKAGE";

    private static final a INSTANCE = new a();

    public interface b {
        void onProgress(int progress);

        void onError(String errorCode, String msg);

        void onLoaded(d.b.a.m.d.b.a appInfo);
    }

    public static a getInstance() {
        return INSTANCE;
    }

    public void loadApp(String appId, b callback) {
        callback.onError(NO_PACKAGE, "no package cache for " + appId);
    }

    public boolean isApp(String appId) {
        return false;
    }

    public void deleteApp(String appId) {
    }

    public void closeApp(String appId) {
    }

    public void commitVisit(String appId) {
    }

    public void setDamage(String appId, boolean damage) {
    }

    public void prefetchApps(Set<String> appIds) {
    }
}
