/*
 * Stand-in for the seller-center framework's link settings (the maker's framework, not served):
 * the app's links' scheme and host, as shared.seller.app.common.middleware.core.AppUriConfig.
 */
package lib.app.common.base.framework.config;

public class AppNavConfig extends shared.seller.app.common.middleware.core.AppUriConfig {
}
