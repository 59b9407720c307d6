/*
 * Stand-in for the seller-center framework's country settings under another of its packages (the
 * other app version's framework, which no file holds): the ones in lib.common.base.core.framework.i18n.country.
 */
package base.foundation.module.shared.kit.config.country;

public class CountryConfig extends lib.common.base.core.framework.i18n.country.CountryConfig {
}
