/*
 * Stand-in for the seller-center framework's text helper (the maker's framework, not served).
 */
package shared.seller.app.core.kit.env.text;

public class StringUtils2 {
    /** Whether the text holds something other than white space. */
    public static boolean hasText(String text) {
        return text != null && !text.trim().isEmpty();
    }
}
