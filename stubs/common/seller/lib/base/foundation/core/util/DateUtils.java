/*
 * Stand-in for the seller-center framework's date helper (the maker's framework, not served): a
 * date format of the given pattern in English.
 */
package common.seller.lib.base.foundation.core.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtils {
    public static DateFormat createDateFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH);
    }
}
