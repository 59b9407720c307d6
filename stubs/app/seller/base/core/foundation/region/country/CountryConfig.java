/*
 * Stand-in for the seller-center framework's country settings (the maker's framework, not served):
 * those of lib.common.base.core.framework.i18n.country.
 */
package app.seller.base.core.foundation.region.country;

public class CountryConfig extends lib.common.base.core.framework.i18n.country.CountryConfig {
}
