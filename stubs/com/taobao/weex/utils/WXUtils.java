/* Stand-in for the Weex runtime's value helpers (the maker's engine): numbers, flags and texts from a page's values. */
package com.taobao.weex.utils;

public class WXUtils {
    public static Float getFloat(Object value, Float defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            String text = value.toString().trim();
            if (text.endsWith("px")) {
                text = text.substring(0, text.length() - 2);
            }
            return Float.parseFloat(text);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** A number (NaN where there is none). */
    public static float getFloat(Object value) {
        return getFloat(value, Float.NaN);
    }

    /** A whole number (0 where there is none). */
    public static int getInt(Object value) {
        return getFloat(value, 0f).intValue();
    }

    /** "true" or "false" (in any case), or a flag; else the default. */
    public static Boolean getBoolean(Object value, Boolean defaultValue) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        String text = value == null ? "" : value.toString().trim();
        if ("true".equalsIgnoreCase(text)) {
            return true;
        }
        if ("false".equalsIgnoreCase(text)) {
            return false;
        }
        return defaultValue;
    }

    public static String getString(Object value, String defaultValue) {
        return value == null ? defaultValue : value.toString();
    }
}
