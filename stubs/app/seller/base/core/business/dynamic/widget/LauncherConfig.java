/*
 * Stand-in for the seller-center framework's launcher settings (the maker's framework, not served):
 * whether the home page gives way to the newer launcher page; nothing here switches it on.
 */
package app.seller.base.core.business.dynamic.widget;

public class LauncherConfig {
    public static boolean useNewPage;
}
