// Stand-in for the hybrid web container's offline-package registry (ZenlaRex): it keeps the
// package config that the app registers.
package wvpackage;

public final class WvPackageRegistry {
    private static volatile WvPackageAppConfig config;

    private WvPackageRegistry() {
    }

    public static void registerWvPackageAppConfig(WvPackageAppConfig appConfig) {
        config = appConfig;
    }
}
