package common.seller.order.module.core;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The order pages' dates. */
public class DateUtils {

    /**
     * A time in milliseconds since the epoch as "yyyy-MM-dd HH:mm"; any other text is shown as it
     * is, null as "".
     */
    public static String format(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        try {
            long millis = Long.parseLong(time.trim());
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
        } catch (NumberFormatException e) {
            return time;
        }
    }
}
