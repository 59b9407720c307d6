/*
 * Stand-in for the seller-center framework's language helper under another of its packages (the
 * other app version's framework, which no file holds): base.seller.center.foundation.kit.base.locale's.
 */
package base.foundation.module.shared.kit.i18n.locale;

public class LanguageUtil extends base.seller.center.foundation.kit.base.locale.LanguageUtil {
}
