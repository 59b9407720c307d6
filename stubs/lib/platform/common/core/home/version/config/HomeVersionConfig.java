/*
 * Stand-in for the framework's home page version config (the maker's framework, not served): the
 * server would offer a switch between an old and a new home page; this app has one home page, so
 * no switch is offered.
 */
package lib.platform.common.core.home.version.config;

public class HomeVersionConfig {
    public static boolean showSwitch = false;
    public static boolean isNewVersion = false;
}
