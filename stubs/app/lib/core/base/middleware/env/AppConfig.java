/*
 * Stand-in for the other app version's link settings (its framework, which no file holds): the
 * scheme and host of the app's own page links, as QAPInstance opens them.
 */
package app.lib.core.base.middleware.env;

public class AppConfig {
    public static String getScheme() {
        return "http";
    }

    public static String getHost() {
        return "native.m.shop.example";
    }
}
