/*
 * Stand-in for the seller-center framework's URL settings (the other app version's framework, which
 * no file holds): the prefixes of the app's own pages (its link scheme) and of mini apps (the
 * mini-app screen's bundle address).
 */
package lib.center.app.core.framework.config;

public class UrlConfig {
    public static String getInnerPagePrefix() {
        return "aeseller://";
    }

    public static String getMiniAppPrefix() {
        return "https://bundle.example/";
    }
}
