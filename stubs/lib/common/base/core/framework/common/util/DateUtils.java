/*
 * Stand-in for the seller-center framework's date helper under another of its packages (the maker's
 * framework, not served): a date format of the given pattern in English.
 */
package lib.common.base.core.framework.common.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtils {
    public static SimpleDateFormat newDateFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH);
    }

    public static SimpleDateFormat newSimpleDateFormat(String pattern) {
        return newDateFormat(pattern);
    }
}
