package lib.common.sdk.android.framework.util.date;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** A date format of the given pattern in the device's locale (a new one each time: they are not thread-safe). */
public class DateFormatFactory {
    public static SimpleDateFormat create(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }
}
