package com.alibaba.icbu.app.aliexpress.seller.util;

/** The older pages' text checks. */
public final class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    /** Whether both are null or hold the same text. */
    public static boolean isEqual(String first, String second) {
        return first == null ? second == null : first.equals(second);
    }
}
