/*
 * Stand-in for the seller-center widget framework's number parser (the maker's framework, not
 * served): a whole number from its text, 0 where the text is none.
 */
package shared.core.lib.base.framework.dynamic.widget.util;

public class ParseUtils {
    public static int toInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
