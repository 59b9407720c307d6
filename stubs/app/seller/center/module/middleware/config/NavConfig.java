/*
 * Stand-in for the seller-center framework's link settings (the maker's framework, not served):
 * the app's links' scheme and host, as shared.seller.app.common.middleware.core.AppUriConfig.
 */
package app.seller.center.module.middleware.config;

public class NavConfig extends shared.seller.app.common.middleware.core.AppUriConfig {
}
