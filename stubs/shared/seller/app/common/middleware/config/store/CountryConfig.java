/*
 * Stand-in for the seller-center framework's country settings under another of its packages (the
 * maker's framework, not served): the ones in lib.common.base.core.framework.i18n.country.
 */
package shared.seller.app.common.middleware.config.store;

public class CountryConfig extends lib.common.base.core.framework.i18n.country.CountryConfig {
}
