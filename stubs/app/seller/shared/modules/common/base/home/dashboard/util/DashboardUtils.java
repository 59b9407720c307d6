/*
 * Stand-in for the seller-center framework's dashboard helpers (the maker's framework, not
 * served): figures read and written plainly (by lib.core.app.center's NumberFormatUtils), today's
 * date, and the campaign day that the dashboard follows (27 March 2020, the date that its
 * requests pin), in the venture's time (GMT+7 for those ventures, else the device's).
 */
package app.seller.shared.modules.common.base.home.dashboard.util;

import app.seller.shared.modules.foundation.config.country.CountryConfig;
import lib.core.app.center.business.widget.home.dashboard.util.NumberFormatUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DashboardUtils {
    private static TimeZone timeZone() {
        boolean gmt7 = CountryConfig.isFirstGmt7Venture() || CountryConfig.isSecondGmt7Venture() || CountryConfig.isThirdGmt7Venture();
        return gmt7 ? TimeZone.getTimeZone("GMT+7") : TimeZone.getDefault();
    }

    public static double parseDouble(String value) {
        return value == null ? 0 : NumberFormatUtils.toDouble(value);
    }

    /** At most two decimals, none trailing: "1234.5" for 1234.50. */
    public static String formatDecimal(String value) {
        return new DecimalFormat("0.##").format(parseDouble(value));
    }

    /** Thousands separated: "1,234.5" for "1234.5". */
    public static String formatThousands(String value) {
        return new DecimalFormat("#,##0.##").format(parseDouble(value));
    }

    public static String getToday() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
        format.setTimeZone(timeZone());
        return format.format(new Date());
    }

    private static long eventStart() {
        Calendar day = Calendar.getInstance(timeZone());
        day.clear();
        day.set(2020, Calendar.MARCH, 27);
        return day.getTimeInMillis();
    }

    public static boolean isEventStarted() {
        return System.currentTimeMillis() >= eventStart();
    }

    public static boolean isEventEnded() {
        return System.currentTimeMillis() >= eventStart() + 24L * 60 * 60 * 1000;
    }

    /** A target is set and followed up to the campaign's end. */
    public static boolean isTargetPeriod() {
        return !isEventEnded();
    }
}
