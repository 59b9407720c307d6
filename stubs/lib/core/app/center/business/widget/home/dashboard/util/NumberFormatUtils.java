/*
 * Stand-in for the seller-center framework's dashboard number helper (the maker's framework, not
 * served): a figure of the gateway read as a number, written plainly, then shown with thousands
 * separators.
 */
package lib.core.app.center.business.widget.home.dashboard.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class NumberFormatUtils {
    public static double toDouble(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The figure as a plain number with no trailing zeros; "0" when it is no number. */
    public static String normalize(String value) {
        try {
            return new BigDecimal(value.trim()).stripTrailingZeros().toPlainString();
        } catch (RuntimeException e) {
            return "0";
        }
    }

    public static String toDisplay(String value) {
        return new DecimalFormat("#,##0.##").format(toDouble(value));
    }
}
