/*
 * Static helpers for null-tolerant string tests and conversions, time and count formatting,
 * date-range strings, URL prefix checks, trimming, and reflection-based dumping of an object's
 * simple fields. Many methods treat null, blank and the literal "null" alike. nvl and isNull do
 * that test, and isEmpty builds on nvl. parseCategoryId and toInteger share intPattern through
 * isInt. The date-range methods append the HOURS and MONTH_FIRSTDAY constants to caller strings.
 */
package com.zalnotra.android.share.utils;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

    public static final String STRING_ZERO = "0";
    public static final String STRING_SPLIT = "-";
    public static final String MONTH_FIRSTDAY = "01";
    /**
     * HOURS_START and HOURS_END each begin with a space so they can be appended directly to a date
     * string, as getCurrentDay and the string getCurrentMonth do.
     */
    public static final String HOURS_START = " 00:00:00";
    public static final String HOURS_END = " 23:59:59";

    /**
     * Matches an optional leading minus followed by digits. isInt applies it with matches(), so
     * the whole whitespace-stripped text must fit, and a plus sign or a decimal point fails.
     */
    public static Pattern intPattern = Pattern.compile("([-]?[\\d]+)");

    /**
     * Covers the basic CJK Unified Ideographs block; find() in isContainsChinese succeeds on a
     * single such character anywhere in the text.
     */
    public static Pattern chinesePattern = Pattern.compile("[\u4E00-\u9FA5]");

    public static boolean charIsNumber(char c)
    {
        return Character.isDigit(c);
    }

    /**
     * Backslashes become slashes first, then each "//" pair collapses in one non-rescanning pass,
     * so two backslashes give one slash while four slashes in a row come out as two. Null or blank
     * input, as isNull(String) judges it, is returned unchanged.
     */
    public static String convertSeparator(String fileName) {
        if (isNull(fileName)) {
            return fileName;
        }
        return fileName.replace('\\', '/').replaceAll("//", "/");
    }

    /**
     * Two nulls are equal, and a null against any value is unequal, because String.equals(null) is
     * false.
     */
    public static boolean equals(String strA, String strB) {
        if (strA == null && strB == null) {
            return true;
        }

        if (strA == null) {
            return strB.equals(strA);
        }

        return strA.equals(strB);
    }

    /**
     * Same null handling as equals, but two non-null strings are compared ignoring case.
     */
    public static boolean equalsIgnoreCase(String strA, String strB) {
        if (strA == null && strB == null) {
            return true;
        }

        if (strA == null) {
            return strB.equals(strA);
        }

        return strA.equalsIgnoreCase(strB);
    }

    /**
     * A null date gives null. A new SimpleDateFormat is built on each call, so an invalid pattern
     * throws IllegalArgumentException here.
     */
    public static String formatDate(Date date, String format) {
        if (date == null) {
            return null;
        }
        SimpleDateFormat sf = new SimpleDateFormat(format);
        return sf.format(date);
    }

    /**
     * Input is milliseconds, and leftover milliseconds are truncated: 3725000 becomes 3725 s, so
     * hour 1, minute 2, second 5, giving "01:02:05"; 65000 without hasHourItem gives "01:05".
     */
    public static String formatDurationToPlayTime(long playTime, boolean hasHourItem) {
        playTime /= 1000;
        long hour = playTime / 3600;
        String hourStr = formatTimeUnit(hour);
        String minuteStr = formatTimeUnit(playTime / 60 % 60);
        String secondStr = formatTimeUnit(playTime % 60);

        // Hours appear when requested or when the duration reaches an hour, and they are not
        // wrapped at 24, so 90000 s gives "25:00:00".
        return hasHourItem || hour > 0 ? hourStr + ":" + minuteStr + ":" + secondStr : minuteStr
            + ":" + secondStr;
    }

    /**
     * Pads 0 to 9 to two digits and leaves larger values as they are: 7 gives "07", 123 gives
     * "123".
     */
    public static String formatTimeUnit(long num) {
        return (num < 10 ? "0" : "") + num;
    }

    /**
     * Below 10000 the count is printed as is. Below 10^8 it is divided by 10000 and suffixed 万,
     * otherwise divided by 10^8 and suffixed 亿, each shown with one decimal: 123456 gives 12.3456,
     * printed "12.3万".
     */
    public static String formatViewCount(long viewCount) {
        DecimalFormat df = new DecimalFormat("0.0");
        if (viewCount < 10000) {
            return "" + viewCount;
        } else if (viewCount < 100000000) {
            return df.format((float) viewCount / 10000) + "万";
        } else {
            return df.format((float) viewCount / 100000000) + "亿";
        }
    }

    /**
     * The date string is not parsed or checked: "D" gives "D 00:00:00" and "D 23:59:59".
     */
    public static String[] getCurrentDay(String date) {
        String startTime = date + HOURS_START;
        String endTime = date + HOURS_END;
        return new String[] {startTime, endTime};
    }

    /**
     * Uses the default time zone and keeps the input's time of day. Day 1 is the start; adding a
     * month and then subtracting a day reaches the last day, so a date in a 30-day month yields
     * the 1st and the 30th.
     */
    public static Date[] getCurrentMonth(Date date) {
        Calendar cale = null;
        cale = Calendar.getInstance();
        cale.setTime(date);
        cale.set(Calendar.DAY_OF_MONTH, 1);

        Date startTime = cale.getTime();

        cale.add(Calendar.MONTH, 1);
        cale.add(Calendar.DATE, -1);

        Date endTime = cale.getTime();

        return new Date[] {startTime, endTime};
    }

    /**
     * Keeps everything up to and including the last "-" and appends the day parts: "Y-M-17" with
     * days 30 gives "Y-M-01 00:00:00" and "Y-M-30 23:59:59". days is appended unpadded, and with
     * no "-" the prefix is empty.
     */
    public static String[] getCurrentMonth(String date, int days) {
        int pos = date.lastIndexOf(StringUtil.STRING_SPLIT);
        String temDate = date.substring(0, pos + 1);
        String startTime = temDate + MONTH_FIRSTDAY + HOURS_START;
        String endTime = temDate + days + HOURS_END;
        return new String[] {startTime, endTime};
    }

    /**
     * Returns the text after the last dot of the binary name, so a nested class keeps its
     * "Outer$Inner" form.
     */
    public static String getName(Class<?> clazz) {
        StringBuffer className = new StringBuffer(clazz.getName());
        return className.substring(className.lastIndexOf(".") + 1);
    }

    /**
     * Every character in any class of the pattern (ideographs, digits, '-', '_', whitespace, word
     * characters) is removed, so the length holds only when none occur: "@#!" gives true, "a@"
     * false, and "" true.
     */
    public static boolean isConSpeCharacters(String text) {
        String conSpeCharacterReg = "[\u4e00-\u9fa5]*\\d*-*_*\\s*\\w*";
        return text.replaceAll(conSpeCharacterReg, "").length() == text.length();
    }

    public static boolean isContainsChinese(String text) {
        return chinesePattern.matcher(text).find();
    }

    /**
     * nvl already maps null, blank and "null" in any case to "", so the trim test covers all
     * three.
     */
    public static boolean isEmpty(Object str) {
        return nvl(str, "").trim().length() == 0 || "null".equals(nvl(str, ""));
    }

    /**
     * Both sides are trimmed and compared ignoring case, and null entries are skipped. A null or
     * blank substring, or a null array, gives false.
     */
    public static boolean isIn(String substring, String[] source) {

        boolean result = false;
        if (substring == null || "".equals(substring.trim())) {
            return result;
        }

        if (source != null) {
            for (int i = 0; i < source.length; i++) {
                if (source[i] == null) {
                    continue;
                }
                if (substring.trim().equalsIgnoreCase(source[i].trim())) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * All whitespace, including inner whitespace, is removed before matching, so " -1 2 " passes
     * as "-12". The int range is not checked here.
     */
    public static boolean isInt(Object str) {
        String regEx = "(\\s)";
        String newStr;
        if (str == null) {
            return false;
        } else {
            newStr = str.toString().replaceAll(regEx, "");
        }

        Matcher m = intPattern.matcher(newStr);
        return m.matches();
    }

    /**
     * Compares the last six characters of each code as decimal integers: suffixes "100203" against
     * "100105" give true, and equal suffixes give false. Both codes need at least six characters,
     * and non-digits there throw NumberFormatException.
     */
    public static boolean isLatestCode(String currentCode, String compareCode) {
        String currentVersion = currentCode.substring(currentCode.length() - 6, currentCode.length());
        String compareVersion = compareCode.substring(compareCode.length() - 6, compareCode.length());
        return Integer.parseInt(currentVersion, 10) > Integer.parseInt(compareVersion, 10);
    }

    public static boolean isNull(byte[] reversebyte) {
        return (reversebyte == null || reversebyte.length == 0);
    }

    /**
     * Accepts an optional sign followed by digits with an optional fraction, or a fraction alone
     * like ".5". Because the second branch is optional, "" and a lone sign also match, and a null
     * s throws.
     */
    public static boolean isNumber(String s) {
        return s.matches("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+))?)$");
    }

    /**
     * The prefix test is case-sensitive against PROTOCOL_TYPE_HTTP and PROTOCOL_TYPE_HTTPS,
     * declared at the end of the class.
     */
    public static boolean isStartWithHTTPProtocol(String url) {
        if (isNull(url)) {
            return false;
        }
        return url.startsWith(StringUtil.PROTOCOL_TYPE_HTTP) ||
            url.startsWith(StringUtil.PROTOCOL_TYPE_HTTPS);
    }

    /**
     * Only the first character changes; an empty or null string throws.
     */
    public static String lowFirstChar(String str) {
        StringBuffer sb = new StringBuffer(str);
        sb.replace(0, 1, String.valueOf(Character.toLowerCase(sb.charAt(0))));
        return sb.toString();
    }

    /**
     * toString() returns a String, so this call picks the String overload, applying the same blank
     * and "null" rules to any object.
     */
    public static String nvl(Object str, String bak) {
        if (str == null) {
            return bak;
        } else {
            return nvl(str.toString(), bak);
        }
    }

    public static boolean isNull(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNull(Object[] obj) {
        return obj == null || obj.length == 0;
    }

    /**
     * Unlike nvl, the "null" test here is exact and untrimmed, so "NULL" and " null " count as
     * non-null.
     */
    public static boolean isNull(String str) {
        return str == null || str.trim().length() == 0 || "null".equals(str);
    }

    public static String nvl(String str, String bak) {
        if (str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim())) {
            return bak;
        } else {
            return str;
        }
    }

    /**
     * Keeps only ASCII digits (codes 48 to 57) and joins them, so "c-12a3" gives 123 and a minus
     * sign is dropped. No digits, a null str or a value beyond int range yields bak through
     * toInteger or the catch.
     */
    public static Integer parseCategoryId(Object str, Integer bak) {
        try {
            char[] chars = str.toString().toCharArray();
            StringBuilder tmp = new StringBuilder();
            for (char aChar : chars) {
                if (aChar >= 48 && aChar <= 57) {
                    tmp.append(aChar);
                }
            }
            return toInteger(tmp.toString(), bak);
        } catch (Exception e) {
            return bak;
        }
    }

    /**
     * On a null line or a bad pattern, the stack trace is printed and "" is returned instead of
     * throwing.
     */
    public static String replaceAll(String line, String regex, String replacement) {
        String result = "";
        try {
            result = line.replaceAll(regex, replacement);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Literal, non-regex replacement scanning left to right without overlaps: ("aXbXc", "X", "--")
     * gives "a--b--c", and ("aaa", "aa", "b") gives "ba".
     */
    public static String replaceString(String sourceStr, String substr, String replaceStr) {
        StringBuffer destStr = new StringBuffer();
        if (sourceStr == null) {
            return "";
        }

        if ((substr == null) || (substr.length() == 0) || (replaceStr == null)) {
            return sourceStr;
        }

        int startIndex = 0;
        for (;;) {
            int index = sourceStr.indexOf(substr, startIndex);
            if (index == -1) {
                break;
            }

            destStr.append(sourceStr.substring(startIndex, index));
            destStr.append(replaceStr);
            // Resuming in the source after the match means inserted text is never rescanned, so
            // replacing "a" with "aa" still ends.
            startIndex = index + substr.length();
        }

        // Appends the tail after the last match; with no match, the whole source is copied.
        if (startIndex < sourceStr.length()) {
            destStr.append(sourceStr.substring(startIndex));
        }
        sourceStr = new String(destStr);
        return sourceStr;
    }

    public static boolean startWithHTTPProtocol(String url) {
        return isStartWithHTTPProtocol(url);
    }

    /**
     * Writes the runtime class name, then one "-name:type,value" line per non-static field
     * declared directly on that class whose type is int, float, double, boolean, one of their
     * wrappers, or String. For example, int count = 3 gives "-count:int,3". Inherited fields and
     * types such as long are left out, and a null obj throws.
     */
    public static String stringFormat(Object obj) {
        Class<?> cl = obj.getClass();
        Field[] fields = cl.getDeclaredFields();
        StringBuffer sb = new StringBuffer();
        sb.append(cl.getName() + "\n");
        // Access is opened on the whole array before the loop so that field.get can read private
        // fields.
        AccessibleObject.setAccessible(fields, true);
        try {
            for (Field field : fields) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                String type = field.getType().getName();
                if ("int".equals(type) || "java.lang.Integer".equals(type)
                        || "float".equals(type) || "java.lang.Float".equals(type)
                        || "double".equals(type) || "java.lang.Double".equals(type)
                        || "boolean".equals(type)
                        || "java.lang.Boolean".equals(type)
                        || "java.lang.String".equals(type)) {
                    sb.append("-" + field.getName() + ":"
                            + ("java.lang.String".equals(type) ? "string" : type) + "," + field.get(obj)
                            + "\n");
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Whitespace is stripped both in isInt and here, so Integer.valueOf receives exactly the
     * validated text. An overflow such as "99999999999" throws NumberFormatException inside the
     * try and yields bak.
     */
    public static Integer toInteger(Object str, Integer bak) {
        try {
            if (str != null && isInt(str)) {
                String newNum = str.toString();

                String regEx = "(\\s)";
                newNum = newNum.replaceAll(regEx, "");
                if (newNum.length() > 0) {
                    int i = Integer.valueOf(newNum);
                    return i;
                }
            }
        } catch (Exception e) {

        }
        return bak;
    }

    /**
     * Null gives ""; otherwise the text is trimmed and lowercased in the default locale.
     */
    public static String toLowerCase(Object str) {
        return String.valueOf(str == null ? "" : str.toString().trim().toLowerCase());
    }

    public static String toString(Object obj) {
        return (obj == null ? "" : obj).toString().trim();
    }

    public static String toUpperCase(Object str) {
        return String.valueOf(str == null ? "" : str.toString().trim().toUpperCase());
    }

    /**
     * Unlike toString, this keeps null as null.
     */
    public static String trim(Object str) {
        return str == null ? null : str.toString().trim();
    }

    /**
     * Strips only leading spaces, carriage returns and tabs; newlines and other whitespace stay,
     * unlike String.trim.
     */
    public static String trimLeft(String str) {
        if (str == null || str.length() <= 0) {
            return str;
        }
        int start = 0;
        for (; start < str.length(); start++) {
            char c = str.charAt(start);
            if (c != ' ' && c != '\r' && c != '\t') {
                break;
            }
        }
        if (start > 0) {
            str = str.substring(start);
        }
        return str;
    }

    /**
     * 删除字符串左边的空格，不包括换行、全角空格、unicode中的空格
     */
    public static String trimLeftExceptLine(String str) {
        if (str == null || str.length() <= 0) {
            return str;
        }
        // Newlines and full-width spaces found in the leading run are collected here and put back
        // before the rest, so " \n  abc" becomes "\nabc".
        StringBuilder newStr = new StringBuilder();
        int start = 0;
        for (; start < str.length(); start++) {
            char c = str.charAt(start);
            if (c != ' ' && c != '\r' && c != '\t') {
                if (c == '\n' || c == '　') {
                    newStr.append(c);
                } else {
                    // A fixed set of other characters in the leading run is dropped as well, and
                    // the scan continues; any other character ends it.
                    if (c == '\uE0B9'
                            || c == '\uE0C1'
                            || c == '\uE0BB'
                            || c == '\uE0BC'
                            || c == '□'
                            || c == '陈'
                            || c == '\uE0BE') {
                        continue;
                    }
                    break;
                }
            }
        }

        // If the whole string is leading characters, start reaches the length and only the
        // collected newlines and full-width spaces remain.
        if (start > 0) {
            newStr.append(str.substring(start));
            str = newStr.toString();
        }

        return str;
    }

    /**
     * For a space this delegates to String.trim, which strips both ends and every character up to
     * U+0020. For any other c, only trailing copies go: ("a//", '/') gives "a", and a string made
     * only of c becomes "".
     */
    public static String trimRight(String str, char c) {
        if (str == null) {
            return null;
        }
        if (c == ' ') {
            return str.trim();
        } else {
            int len = str.length();
            int start = 0;
            char[] cArr = str.toCharArray();
            while ((start + len) > 0 && cArr[start + len - 1] == c) {
                len--;
            }
            return len < str.length() ? str.substring(0, len) : str;
        }
    }

    public static String upFirstChar(String str) {
        StringBuffer sb = new StringBuffer(str);
        sb.replace(0, 1, String.valueOf(Character.toUpperCase(sb.charAt(0))));
        return sb.toString();
    }

    public static boolean isNull(int[] obj) {
        return obj == null || obj.length == 0;
    }

    /**
     * Leading copies of c are removed first, then trailing ones; for a space, both steps are
     * String.trim.
     */
    public static String trim(String str, char c) {
        return trimRight(trimLeft(str, c), c);
    }

    /**
     * Mirrors trimLeft(String) at the right end; a string made only of spaces, carriage returns
     * and tabs becomes "".
     */
    public static String trimRight(String str) {
        if (str == null || str.length() <= 0) {
            return str;
        }
        int end = str.length() - 1;
        for (; end >= 0; end--) {
            char c = str.charAt(end);
            if (c != ' ' && c != '\r' && c != '\t') {
                break;
            }
        }
        if (end < str.length() - 1) {
            str = str.substring(0, end + 1);
        }
        return str;
    }

    /**
     * Two nulls are equal. Otherwise both lists must be non-null and the same size, and the first
     * must be non-empty, so two empty lists compare false. The last step is List.equals, element
     * by element in order.
     */
    public static boolean equals(List list, List anotherList) {
        if (list == null && anotherList == null) {
            return true;
        }
        if (list == null || anotherList == null || list.size() <= 0
                || list.size() != anotherList.size()) {
            return false;
        }
        return list.equals(anotherList);
    }

    /**
     * For a space this is String.trim on both ends; otherwise leading copies of c are skipped:
     * ("//a", '/') gives "a".
     */
    public static String trimLeft(String str, char c) {
        if (str == null) {
            return null;
        }
        if (c == ' ') {
            return str.trim();
        } else {
            int len = str.length();
            int start = 0;
            char[] cArr = str.toCharArray();
            while (start < len && cArr[start + 0] == c) {
                start++;
            }
            return start > 0 || len < str.length() ? str.substring(start, len) : str;
        }
    }

    public static final String PROTOCOL_TYPE_HTTP = "http://";
    public static final String PROTOCOL_TYPE_HTTPS = "https://";
}
