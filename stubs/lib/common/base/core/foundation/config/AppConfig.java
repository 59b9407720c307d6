/*
 * Stand-in for the seller-center framework's app settings (the maker's framework, not served): the
 * one in base.env.app.api.framework.core.
 */
package lib.common.base.core.foundation.config;

public class AppConfig extends base.env.app.api.framework.core.AppConfig {
}
