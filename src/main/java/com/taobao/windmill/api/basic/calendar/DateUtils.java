package com.taobao.windmill.api.basic.calendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** A calendar event's date as the mini app gives it: a day and time, or a day alone. */
public class DateUtils {
    public static Date parseDate(String date) throws ParseException {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(date);
        } catch (ParseException e) {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date);
        }
    }
}
