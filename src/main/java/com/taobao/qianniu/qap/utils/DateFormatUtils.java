package com.taobao.qianniu.qap.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** A date in the given pattern, as the certificate dialog shows it. */
public class DateFormatUtils {

    public static String format(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
