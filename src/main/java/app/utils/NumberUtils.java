/*
 * Shared boxed constants for zero, one and minus one in each numeric wrapper type. The parsers
 * turn a String into a number and return a caller-given default, instead of throwing, when the
 * string is null or malformed.
 */
package app.utils;

/**
 * Holds all number related constants and utility methods.
 *
 */
public class NumberUtils {
    /**
     * Boxed once so that callers can reuse the same instances.
     */
    public final static Long ZERO_LONG = Long.valueOf(0);
    public final static Long ONE_LONG = Long.valueOf(1);
    public final static Long MINUS_ONE_LONG = Long.valueOf(-1);
    public final static Integer ZERO_INTEGER = Integer.valueOf(0);
    public final static Integer ONE_INTEGER = Integer.valueOf(1);
    public final static Integer MINUS_ONE_INTEGER = Integer.valueOf(-1);
    public final static Short ZERO_SHORT = Short.valueOf((short) 0);
    public final static Short ONE_SHORT = Short.valueOf((short) 1);
    public final static Short MINUS_ONE_SHORT = Short.valueOf((short) -1);
    public final static Byte ZERO_BYTE = Byte.valueOf((byte) 0);
    public final static Byte ONE_BYTE = Byte.valueOf((byte) 1);
    public final static Byte MINUS_ONE_BYTE = Byte.valueOf((byte) -1);
    public final static Double ZERO_DOUBLE = Double.valueOf(0);
    public final static Double ONE_DOUBLE = Double.valueOf(1);
    public final static Double MINUS_ONE_DOUBLE = Double.valueOf(-1);
    public final static Float ZERO_FLOAT = Float.valueOf(0);
    public final static Float ONE_FLOAT = Float.valueOf(1);
    public final static Float MINUS_ONE_FLOAT = Float.valueOf(-1);

    /**
     * 将String转换为double
     *
     * @param str          要转换的字符串，如果null，返回 defaultVal
     * @param defaultValue 如果不符合数据规范，或者为null，返回此值
     */
    public static double parseDoubleOrDefault(String str, double defaultValue) {
        if (str == null) {
            return defaultValue;
        }
        try {
            // Double.parseDouble ignores surrounding whitespace and accepts forms such as "1e3"
            // and "NaN". For example, " 2.5 " gives 2.5 and "abc" gives the default.
            return Double.parseDouble(str);
        } catch (NumberFormatException ignore) {
        }
        return defaultValue;
    }

    /**
     * 将String转换为float
     *
     * @param str 要转换的字符串，如果解析不出，默认返回 0.0f
     */
    public static float parseFloatOrZero(String str) {
        // Example: "abc" or null gives 0.0f, and "3" gives 3.0f.
        return parseFloatOrDefault(str, 0.0f);
    }

    /**
     * 将String转换为float
     *
     * @param str          要转换的字符串，如果null，返回 defaultVal
     * @param defaultValue 如果不符合数据规范，或者为null，返回此值
     */
    public static float parseFloatOrDefault(String str, float defaultValue) {
        if (str == null) {
            return defaultValue;
        }
        try {
            return Float.parseFloat(str);
        } catch (NumberFormatException ignore) {
        }
        return defaultValue;
    }

    /**
     * 将String转换为Int
     *
     * @param str          要转换的字符串
     * @param defaultValue 如果不符合数据规范，或者为null，返回此值
     */
    public static int parseIntOrDefault(String str, int defaultValue) {
        if (str == null) {
            return defaultValue;
        }
        try {
            // Integer.parseInt rejects decimals, surrounding spaces and values outside the int
            // range, so "3.0", " 3" and "99999999999" all return the default.
            return Integer.parseInt(str);
        } catch (NumberFormatException ignore) {
        }
        return defaultValue;
    }

}
