/*
 * Formats floats and doubles with a fixed number of decimals in US style, and checks whether text
 * consists only of ASCII digits.
 */
package com.bralelix.service.utils;

import android.text.TextUtils;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.regex.Pattern;

public class NumberFormatUtil {

    public static String formatFloat(float d, int digits) {
        // Locale.US gives '.' for decimals and ',' for grouping, so formatFloat(1234.5f, 2) gives
        // "1,234.50".
        NumberFormat format = NumberFormat.getInstance(Locale.US);
        format.setMinimumFractionDigits(digits);
        // Equal minimum and maximum fix the decimal count, and extra digits are rounded in
        // NumberFormat's default half-even mode.
        format.setMaximumFractionDigits(digits);
        format.setGroupingUsed(true);
        return format.format(d);
    }

    public static String formatDouble(double d, int digits) {
        NumberFormat format = NumberFormat.getInstance(Locale.US);
        format.setMinimumFractionDigits(digits);
        format.setMaximumFractionDigits(digits);
        format.setGroupingUsed(true);
        // Same formatting as formatFloat, applied to a double.
        return format.format(d);
    }

    public static boolean isNumeric(String str) {
        try {
            if (TextUtils.isEmpty(str)) {
                return false;
            }
            Pattern pattern = Pattern.compile("[0-9]*");
            // matches needs the whole string to be digits: "123" is true, while "-1", "1.5" and "
            // 1" are false. Empty input is ruled out above even though '*' would accept it.
            return pattern.matcher(str).matches();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
