/*
 * Stand-in for the seller-center framework's country settings (the maker's framework, not served):
 * those of lib.core.app.center; the three ventures on GMT+7 are, in order, Indonesia, Thailand
 * and Vietnam.
 */
package app.seller.shared.modules.foundation.config.country;

public class CountryConfig {
    public static String getVenture() {
        return lib.core.app.center.middleware.config.country.CountryConfig.getVenture();
    }

    public static String getCurrencySymbol() {
        return lib.core.app.center.middleware.config.country.CountryConfig.getCurrencySymbol();
    }

    public static boolean isFirstGmt7Venture() {
        return "ID".equalsIgnoreCase(getVenture());
    }

    public static boolean isSecondGmt7Venture() {
        return "TH".equalsIgnoreCase(getVenture());
    }

    public static boolean isThirdGmt7Venture() {
        return "VN".equalsIgnoreCase(getVenture());
    }
}
