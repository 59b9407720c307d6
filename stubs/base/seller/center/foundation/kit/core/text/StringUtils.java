/*
 * Stand-in for the seller-center framework's text helper (the maker's framework, not served).
 */
package base.seller.center.foundation.kit.core.text;

public class StringUtils {
    public static boolean isNotEmpty(String text) {
        return text != null && !text.isEmpty();
    }
}
