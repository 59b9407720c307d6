// Stand-in for a helper library's string helper (org.garnevio.android.utils).
package org.garnevio.android.utils;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
