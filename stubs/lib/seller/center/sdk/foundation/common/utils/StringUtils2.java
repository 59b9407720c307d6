/*
 * Stand-in for the seller-center SDK's string helper (the maker's framework, not served).
 */
package lib.seller.center.sdk.foundation.common.utils;

public class StringUtils2 {
    public static boolean isNotBlank(String value) {
        return value != null && value.trim().length() > 0;
    }
}
