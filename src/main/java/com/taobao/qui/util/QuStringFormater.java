/*
 * Formats money, counts, durations and timestamps as display strings, mostly with Chinese unit
 * suffixes. Number formatting goes through getDecimalFormat and date formatting through
 * getSimpleDateFormat. Each caches one ThreadLocal per pattern in a concurrent map, so every
 * thread reuses its own formatter. Number formats round with FLOOR and date formats print in
 * GMT+8. formatTimePoint compares a timestamp against this-year and yesterday boundaries, computed
 * in GMT+8, to choose a relative or absolute form.
 */
package com.taobao.qui.util;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

public class QuStringFormater {
    /**
     * Unit lengths in milliseconds, used to split durations. For example, DAY_LEN = 24 * 60 * 60 *
     * 1000 = 86,400,000.
     */
    public static final long MILLISSECOND_LEN = 1;
    public static final long SECOND_LEN = 1000 * MILLISSECOND_LEN;
    public static final long MINUTE_LEN = 60 * SECOND_LEN;
    public static final long HOUR_LEN = 60 * MINUTE_LEN;
    public static final long DAY_LEN = 24 * HOUR_LEN;

    private static final String TAG = "QuStringFormater";

    /**
     * Divisors for the ten-thousand (万) and hundred-million (亿) unit forms.
     */
    public static final long TEN_THOUSAND = 10000;
    public static final long ONE_HUNDDRED_MILLION = 100000000;

    /**
     * Patterns for SimpleDateFormat. The non-ASCII characters in them are printed as literal text.
     */
    public enum DateFormat {
        yyyy_M_D("yyyy/M/d"), yyyy_M("yyyy年M月"),
        M_d("M月d日"), yyyy_M_d_HH_mm("yyyy/M/d HH:mm"), HH_mm_ss("HH:mm:ss"),
        M_d_HH_mm("M月d日 HH:mm"), HH_mm("HH:mm");
        public String dateStr;

        DateFormat(String dateStr) {
            this.dateStr = dateStr;
        }
    }

    public enum CHARACTER {
        CHARACTER_CN, CHARACTER_EN;
    }

    public enum TIME_FORMATE {
        SECOND, MILLISECOND
    }

    public static String formatMoney(long amount, CHARACTER character) {
        if (character == CHARACTER.CHARACTER_CN) {
            return amount + "元";
        } else {
            return "\u00A5" + amount;
        }
    }

    /**
     * With inYi the value is divided by one hundred million and rounded down, so 123,456,789 gives
     * "1.23亿" with forcedecimals and "1亿" without. Otherwise digits are grouped by thousands, so
     * 1234567 gives "1,234,567".
     */
    public static String formatProNumber(long value, boolean inYi, boolean forcedecimals) {
        if (inYi) {
            double d = value * 1.0 / ONE_HUNDDRED_MILLION;
            if (forcedecimals) {
                return getDecimalFormat("#.00亿").format(d);
            } else {
                return getDecimalFormat("#亿").format(d);
            }
        } else {
            return getDecimalFormat(",###").format(value);
        }
    }

    public static String formatTimeLengthDHMS(long ms) {
        // Defaults to the Chinese unit suffixes.
        return formatTimeLengthDHMS(ms, CHARACTER.CHARACTER_CN);
    }

    /**
     * isShortFormat is passed on as forceDays, and forceYear is false.
     */
    public static String formatTimePoint(long value, boolean isShortFormat) {
        return formatTimePoint(value, isShortFormat, false);
    }

    /**
     * The year comparison uses Calendar.getInstance's default time zone, while the text itself is
     * printed through the GMT+8 formatter.
     */
    public static String formatTimeRegion(long startTime, long endTime, QuStringFormater.DateFormat df) {
        Date start = new Date(startTime);
        Date end = new Date(endTime);

        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        calendar.clear();

        calendar.setTime(start);
        int startYear = calendar.get(Calendar.YEAR);
        calendar.clear();

        calendar.setTime(end);
        int endYear = calendar.get(Calendar.YEAR);

        calendar.clear();

        String dateStr = df.dateStr;
        // drop the year when both ends fall in the current year
        if (startYear == currentYear && endYear == currentYear) {
            // For example, "yyyy/M/d HH:mm" becomes "M/d HH:mm", and patterns without a year are
            // unchanged. replaceAll reads its first argument as a regex, and "yyyy/" contains no
            // special characters.
            dateStr = dateStr.replaceAll("yyyy/", "").replace("yyyy年", "");
        }

        return getSimpleDateFormat(dateStr).format(startTime)
                + " - " + getSimpleDateFormat(dateStr).format(endTime);
    }


    /**
     * Below 10,000 the plain number is returned. Otherwise one decimal is kept, rounded down, so
     * 123,456 gives "12.3万", and with inYi 150,000,000 gives "1.5亿".
     */
    public static String formatUnProNumber(long value, boolean inYi) {
        String formatValue;

        if (value < QuStringFormater.TEN_THOUSAND) {
            formatValue = value + "";
        } else {
            if (inYi) {
                formatValue = getDecimalFormat("#0.0亿").format(value * 1.0 / QuStringFormater.ONE_HUNDDRED_MILLION);
            } else {
                formatValue = getDecimalFormat("#.0万").format(value * 1.0 / QuStringFormater.TEN_THOUSAND);
            }
        }

        return formatValue;
    }

    /**
     * DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives an index into weekDays, which
     * starts on Sunday. It uses the default time zone.
     */
    public static String formatWeek(long ms) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(ms));
        int week = cal.get(Calendar.DAY_OF_WEEK);
        week -= 1;
        if (week < 0) {
            week = 0;
        }

        return weekDays[week];
    }

    /**
     * Only month, day and time fields are set, so the year is that of the current instant in
     * GMT+8.
     */
    private static long getCurrentYearStartTime() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        cal.set(Calendar.MONTH, Calendar.JANUARY);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime().getTime();
    }

    /**
     * Double-checked lookup: the lock is taken only on a miss, and the map is re-read under it, so
     * one ThreadLocal is stored per pattern. Each thread builds its own DecimalFormat on its first
     * get. FLOOR rounds toward negative infinity, so negative values move away from zero.
     */
    private static DecimalFormat getDecimalFormat(final String formatStr) {
        ThreadLocal<DecimalFormat> tl = decimalFormatMap.get(formatStr);
        if (tl == null) {
            synchronized (QuStringFormater.numLockObj) {
                tl = decimalFormatMap.get(formatStr);
                if (tl == null) {
                    tl = new ThreadLocal<DecimalFormat>() {
                        @Override
                        public DecimalFormat initialValue() {
                            DecimalFormat format = new DecimalFormat(formatStr);
                            format.setRoundingMode(RoundingMode.FLOOR);
                            return format;
                        }
                    };

                    decimalFormatMap.put(formatStr, tl);
                }
            }
        }
        return tl.get();
    }

    /**
     * Same per-pattern caching as getDecimalFormat. SimpleDateFormat is not synchronized, so each
     * thread gets its own instance, fixed to GMT+8.
     */
    private static SimpleDateFormat getSimpleDateFormat(final String formatStr) {
        ThreadLocal<SimpleDateFormat> tl = sdfMap.get(formatStr);
        if (tl == null) {
            synchronized (QuStringFormater.lockObj) {
                tl = sdfMap.get(formatStr);
                if (tl == null) {
                    tl = new ThreadLocal<SimpleDateFormat>() {
                        @Override
                        public SimpleDateFormat initialValue() {
                            SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
                            sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                            return sdf;
                        }
                    };

                    sdfMap.put(formatStr, tl);
                }
            }
        }
        return tl.get();
    }

    /**
     * Last millisecond of yesterday in GMT+8. cal.add carries the date back across month and year
     * boundaries.
     */
    private static long getYesterdayEndTime() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        cal.add(Calendar.DATE, -1);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 999);
        return cal.getTime().getTime();
    }


    /**
     * First millisecond of yesterday in GMT+8. Together with getYesterdayEndTime it bounds the
     * "yesterday" branch of formatTimePoint.
     */
    private static long getYesterdayStartTime() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        cal.add(Calendar.DATE, -1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime().getTime();
    }

    /**
     * Splits ms into days, hours, minutes and seconds by repeated division, and leftover
     * milliseconds are dropped. A zero unit is printed when it sits between printed units, so 1
     * day and 5 s gives "1天0小时0分钟5秒", while exactly 1 day gives "1天".
     */
    public static String formatTimeLengthDHMS(long ms, CHARACTER character) {
        StringBuilder stringBuilder = new StringBuilder();
        ArrayList<Object> argsList = new ArrayList<Object>();

        long leftMsTime = ms;
        long dayCnt = leftMsTime / DAY_LEN;
        leftMsTime -= dayCnt * DAY_LEN;
        long hourCnt = leftMsTime / HOUR_LEN;
        leftMsTime -= hourCnt * HOUR_LEN;
        long minuteCnt = leftMsTime / MINUTE_LEN;
        leftMsTime -= minuteCnt * MINUTE_LEN;
        long secondCnt = leftMsTime / SECOND_LEN;
        leftMsTime -= secondCnt * SECOND_LEN;

        if (dayCnt != 0) {
            if (character == CHARACTER.CHARACTER_CN) {
                stringBuilder.append("%d天");
            } else {
                stringBuilder.append("%dd");
            }
            argsList.add(dayCnt);
        }

        // Hours appear when non-zero, or as 0 when days are followed by minutes or seconds.
        if (hourCnt != 0 || (dayCnt != 0 && (minuteCnt != 0 || secondCnt != 0))) {
            if (character == CHARACTER.CHARACTER_CN) {
                stringBuilder.append("%d小时");
            } else {
                stringBuilder.append("%dh");
            }
            argsList.add(hourCnt);
        }

        // && binds tighter than ||, so minutes appear when non-zero or when days precede a
        // non-zero second count. For example, 1 h and 5 s skips the minute field and gives
        // "1小时5秒".
        if (minuteCnt != 0 || (dayCnt != 0 || minuteCnt != 0) && secondCnt != 0) {
            if (character == CHARACTER.CHARACTER_CN) {
                stringBuilder.append("%d分钟");
            } else {
                stringBuilder.append("%dmin");
            }
            argsList.add(minuteCnt);
        }

        if (secondCnt != 0) {
            if (character == CHARACTER.CHARACTER_CN) {
                stringBuilder.append("%d秒");
            } else {
                stringBuilder.append("%ds");
            }
            argsList.add(secondCnt);
        } else if (dayCnt == 0 && hourCnt == 0 && minuteCnt == 0) {
            if (character == CHARACTER.CHARACTER_CN) {
                stringBuilder.append("%d秒");
            } else {
                stringBuilder.append("%ds");
            }
            argsList.add(secondCnt);
        }

        // The pattern and the argument list grow in step, one %d per added value.
        return String.format(stringBuilder.toString(), argsList.toArray());
    }

    /**
     * Branches are checked in order. A value after now gets the full date and time. A value before
     * this year gets a year date with forceYear, else the full date and time. A value earlier this
     * year gets month-day, with time unless forceDays is set. Yesterday gets the yesterday prefix
     * plus HH:mm. The rest gets HH:mm with forceDays, or otherwise minutes or hours ago. For
     * example, 90 minutes ago gives "1小时前" and 59 minutes ago gives "59分钟前".
     */
    public static String formatTimePoint(long value, boolean forceDays, boolean forceYear) {

        long startTimeOfThisYear = getCurrentYearStartTime();
        long startTimeOfYesterday = getYesterdayStartTime();
        long endTimeOfYesterday = getYesterdayEndTime();
        long endTimeOfToday = System.currentTimeMillis();

        String dataStr = "";

        if (value > endTimeOfToday) {
            dataStr = getSimpleDateFormat(DateFormat.yyyy_M_d_HH_mm.dateStr).format(new Date(value));
        } else if (value < startTimeOfThisYear) {
            if (forceYear) {
                dataStr = getSimpleDateFormat(DateFormat.yyyy_M_D.dateStr).format(new Date(value));
            } else {
                dataStr = getSimpleDateFormat(DateFormat.yyyy_M_d_HH_mm.dateStr).format(new Date(value));
            }
        } else if (value < startTimeOfYesterday) {
            if (forceDays) {
                dataStr = getSimpleDateFormat(DateFormat.M_d.dateStr).format(new Date(value));
            } else {
                dataStr = getSimpleDateFormat(DateFormat.M_d_HH_mm.dateStr).format(new Date(value));
            }
        } else if (value < endTimeOfYesterday) {
            dataStr = "昨天" + " " + getSimpleDateFormat(DateFormat.HH_mm.dateStr).format(new Date(value));
        } else {
            if (forceDays) {
                dataStr = getSimpleDateFormat(DateFormat.HH_mm.dateStr).format(new Date(value));
            } else {
                long distanceTimes = endTimeOfToday - value;
                if (distanceTimes < HOUR_LEN) {
                    long distanceTimesInMin = distanceTimes / MINUTE_LEN;
                    dataStr = distanceTimesInMin + "分钟前";
                } else {
                    long distanceTimesInHour = distanceTimes / HOUR_LEN;
                    dataStr = distanceTimesInHour + "小时前";
                }
            }
        }

        return dataStr;
    }

    /**
     * Like the helpers below, it formats in GMT+8 through the cached per-thread formatters.
     */
    public static String formatHM(long value) {
        String dataStr;
        dataStr = getSimpleDateFormat(DateFormat.HH_mm.dateStr).format(new Date(value));
        return dataStr;
    }

    public static String formatHMS(long value) {
        String dataStr;
        dataStr = getSimpleDateFormat(DateFormat.HH_mm_ss.dateStr).format(new Date(value));
        return dataStr;
    }

    public static String formatMD(long value) {
        String dataStr;
        dataStr = getSimpleDateFormat(DateFormat.M_d.dateStr).format(new Date(value));
        return dataStr;
    }

    public static String formatYM(long value) {
        String dataStr;
        dataStr = getSimpleDateFormat(DateFormat.yyyy_M.dateStr).format(new Date(value));
        return dataStr;
    }

    public static String formatYMD(long value) {
        String dataStr;
        dataStr = getSimpleDateFormat(DateFormat.yyyy_M_D.dateStr).format(new Date(value));
        return dataStr;
    }

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, starting on Sunday.
     */
    public static final String[] weekDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * A separate lock guards creation in each formatter cache, while reads go through the
     * concurrent maps without locking.
     */
    private static final Object lockObj = new Object();
    private static Map<String, ThreadLocal<SimpleDateFormat>> sdfMap = new ConcurrentHashMap<String, ThreadLocal<SimpleDateFormat>>();

    private static final Object numLockObj = new Object();
    private static Map<String, ThreadLocal<DecimalFormat>> decimalFormatMap = new ConcurrentHashMap<String, ThreadLocal<DecimalFormat>>();
}
