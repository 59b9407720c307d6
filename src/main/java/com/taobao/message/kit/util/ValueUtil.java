/*
 * Each map reader looks the key up in a map that may be null and returns the value directly when
 * it already has the wanted type. Otherwise it parses the trimmed String.valueOf text. A null map,
 * a missing key or a null value gives the fallback.
 */
package com.taobao.message.kit.util;

import java.util.Map;

/**
 * Typed reads from the SDK's loosely typed maps (session data, extensions, layout data): the value
 * under the key converted, or the fallback when it is missing or does not convert.
 */
public class ValueUtil {

    private ValueUtil() {
    }

    public static String getString(Map<String, ?> map, String key) {
        return getString(map, key, null);
    }

    public static String getString(Map<String, ?> map, String key, String fallback) {
        Object value = map == null ? null : map.get(key);
        // Any non-null value is turned into text, so a number 5 gives "5". The fallback is used
        // only for a missing or null value.
        return value == null ? fallback : String.valueOf(value);
    }

    public static int getInteger(Map<String, ?> map, String key) {
        return getInteger(map, key, 0);
    }

    public static int getInteger(Map<String, ?> map, String key, int fallback) {
        Object value = map == null ? null : map.get(key);
        if (value instanceof Number) {
            // A Number is narrowed with intValue, with no fallback: a Long 4294967297 gives 1, and
            // a Double 2.9 gives 2.
            return ((Number) value).intValue();
        }
        try {
            // Text must be a whole number after trimming: " 42 " gives 42. "4.0" or "abc" throws
            // NumberFormatException and gives the fallback.
            return value == null ? fallback : Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * A number stored as text (0 where there is none or it is not a number).
     */
    public static int getInteger(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static long getLong(String value) {
        try {
            return value == null ? 0L : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static long getLong(Map<String, ?> map, String key) {
        return getLong(map, key, 0L);
    }

    public static long getLong(Map<String, ?> map, String key, long fallback) {
        Object value = map == null ? null : map.get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return value == null ? fallback : Long.parseLong(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public static boolean getBoolean(Map<String, ?> map, String key) {
        return getBoolean(map, key, false);
    }

    public static boolean getBoolean(Map<String, ?> map, String key, boolean fallback) {
        Object value = map == null ? null : map.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        // Boolean.parseBoolean accepts only "true", in any case. Any other present value, such as
        // "1" or "yes", gives false, not the fallback.
        return value == null ? fallback : Boolean.parseBoolean(String.valueOf(value).trim());
    }
}
