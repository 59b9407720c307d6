package com.taobao.message.platform.convert;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the times that the message screens show: a message's time (the time of day for today,
 * else the date and time) and a conversation's last message time (the time of day for today, the
 * day for this year, else the date). A time of 0 or less shows nothing.
 */
public class DateFormatHelper {

    /**
     * Turns a time in milliseconds into the text shown.
     */
    public interface TimeConvertor {
        String convert(long timeMillis);
    }

    private static final DateFormatHelper INSTANCE = new DateFormatHelper();

    private final TimeConvertor messageConvertor = new TimeConvertor() {
        @Override
        public String convert(long timeMillis) {
            return format(timeMillis, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm");
        }
    };

    private final TimeConvertor conversationConvertor = new TimeConvertor() {
        @Override
        public String convert(long timeMillis) {
            return format(timeMillis, "MM-dd", "yyyy-MM-dd");
        }
    };

    public static DateFormatHelper getInstance() {
        return INSTANCE;
    }

    public TimeConvertor getConvertor() {
        return messageConvertor;
    }

    public TimeConvertor getConversationConvertor() {
        return conversationConvertor;
    }

    private static String format(long timeMillis, String thisYearPattern, String otherYearPattern) {
        if (timeMillis <= 0) {
            return "";
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(timeMillis);
        String pattern;
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            pattern = otherYearPattern;
        } else if (now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            pattern = "HH:mm";
        } else {
            pattern = thisYearPattern;
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }
}
