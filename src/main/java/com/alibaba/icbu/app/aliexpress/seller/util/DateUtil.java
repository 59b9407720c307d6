package com.alibaba.icbu.app.aliexpress.seller.util;

import android.icu.util.TimeZone;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The older pages' times: a moment shown in the pattern given, at the local time of a country. */
public final class DateUtil {
    private DateUtil() {
    }

    /** The time (ms) in the pattern, in the first time zone of the country's code (the device's for none). */
    public static String format(long time, String pattern, String countryCode) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        String[] zones = StringUtil.isEmpty(countryCode) ? new String[0]
                : TimeZone.getAvailableIDs(countryCode.toUpperCase(Locale.ROOT));
        if (zones.length > 0) {
            format.setTimeZone(java.util.TimeZone.getTimeZone(zones[0]));
        }
        return format.format(new Date(time));
    }
}
