package lib.seller.order.android.core;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The order pages' dates: a time in milliseconds (as text) shown as a day, or as a day and time. */
public class DateFormatUtils {

    public static String formatDate(String millis) {
        return format(millis, "yyyy-MM-dd");
    }

    public static String formatDateTime(String millis) {
        return format(millis, "yyyy-MM-dd HH:mm:ss");
    }

    private static String format(String millis, String pattern) {
        if (TextUtils.isEmpty(millis)) {
            return "";
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(Long.parseLong(millis.trim())));
        } catch (NumberFormatException e) {
            return millis;
        }
    }
}
