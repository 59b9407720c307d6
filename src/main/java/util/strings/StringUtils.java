/*
 * Null-tolerant string helpers. isBlank treats null, empty and all-whitespace strings alike. The
 * join helpers use it to return null when either part is missing, and splitSafe applies it to the
 * pattern.
 */
package util.strings;

import java.util.Locale;

public class StringUtils {
    public static String joinWithDollar(String str1, String str2) {

        if ((isBlank(str1) || isBlank(str2))) {
            return null;
        }
        // Both parts are trimmed, so " a " and "b" give "a$b".
        return str1.trim() + '$' + str2.trim();
    }

    public static String joinWithDollarLower(String str1, String str2) {

        if ((isBlank(str1) || isBlank(str2))) {
            return null;
        }
        // Locale.US keeps lowercasing independent of the device locale.
        return (str1.trim() + '$' + str2.trim()).toLowerCase(Locale.US);
    }

    public static boolean isBlank(String str) {
        if (str != null) {
            int length;
            if ((length = str.length()) != 0) {
                for (int i = 0; i < length; i++) {
                    if (!Character.isWhitespace(str.charAt(i))) {
                        return false;
                    }
                }
                return true;
            }
        }
        return true;
    }

    /**
     * 分割字符串：regex 为空白时返回只含 regex 的数组，分割失败时返回只含 input 的数组
     */
    public static String[] splitSafe(String input, String regex) {
        // Null or empty input gives null, not an array; whitespace-only input is still split.
        if (input == null || input.length() == 0) {
            return null;
        }

        if (isBlank(regex)) {
            return new String[]{regex};
        }

        try {
            return input.split(regex);
        } catch (Throwable th) {
            return new String[]{input};
        }
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    public static boolean equalsNullSafe(String str1, String str2) {
        return (str1 == null && str2 == null) || (str1 != null && str1.equals(str2));
    }
}
