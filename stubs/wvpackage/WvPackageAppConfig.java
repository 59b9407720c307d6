// Stand-in for the hybrid web container's offline-package config (ZenlaRex): the default one.
package wvpackage;

public class WvPackageAppConfig {
}
