/*
 * Stand-in for the seller-center framework's home page switch (the maker's framework, not served):
 * the second home page is the one in use, so it renders its widgets itself.
 */
package lib.merchant.common.app.dynamic.framework.widget;

public class HomeConfig {
    public static boolean useNewHome = true;
}
