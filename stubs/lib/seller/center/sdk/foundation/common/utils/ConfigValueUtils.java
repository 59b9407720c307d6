/*
 * Stand-in for the seller-center SDK's config value helper (the maker's framework, not served): a
 * switch set in the resources is off when it says "false", "0" or "off".
 */
package lib.seller.center.sdk.foundation.common.utils;

public class ConfigValueUtils {
    public static boolean isDisabled(String value) {
        return "false".equalsIgnoreCase(value) || "0".equals(value) || "off".equalsIgnoreCase(value);
    }
}
