/* Stand-in for the mini-app runtime's bridge helpers (the maker's runtime, which no file holds): a page's argument as a value. */
package com.taobao.windmill.api.basic.utils;

public class ConvertUtils {
    public static boolean getBoolean(Object value, boolean defaultValue) {
        return value == null ? defaultValue : Boolean.parseBoolean(String.valueOf(value));
    }

    public static long getLong(Object value, long defaultValue) {
        try {
            return value == null ? defaultValue : (long) Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
