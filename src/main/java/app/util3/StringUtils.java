/*
 * Null-tolerant string checks for blank, empty, equality and prefix or suffix tests, where two
 * nulls count as equal and a single null never matches.
 */
package app.util3;

public class StringUtils {
    public static boolean isBlank(String str) {
        int strLen;
        if (str == null || (strLen = str.length()) == 0) {
            return true;
        }
        // Character.isWhitespace decides, so a string of only spaces and tabs is blank.
        for (int i = 0; i < strLen; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    public static boolean startsWithIgnoreCase(String str, String prefix, boolean ignoreCase) {
        if (str == null || prefix == null) {
            return str == null && prefix == null;
        }
        if (prefix.length() > str.length()) {
            return false;
        }
        return str.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }

    public static boolean endsWithIgnoreCase(String str, String suffix, boolean ignoreCase) {
        if (str == null || suffix == null) {
            return str == null && suffix == null;
        }
        if (suffix.length() > str.length()) {
            return false;
        }
        // The suffix is compared from this offset: "report.PDF" and ".pdf" compare from index 6,
        // matching when case is ignored.
        int strOffset = str.length() - suffix.length();
        return str.regionMatches(ignoreCase, strOffset, suffix, 0, suffix.length());
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static boolean startsWith(String str, String prefix) {
        // Passes true, so this prefix test ignores case: startsWith("Hello", "he") is true.
        return startsWithIgnoreCase(str, prefix, true);
    }

    public static boolean endsWith(String str, String suffix) {
        // Also passes true, so the suffix test ignores case.
        return endsWithIgnoreCase(str, suffix, true);
    }

    public static boolean isEqual(String one, String two) {
        // Null equals only null; a non-null first string is compared with equals.
        return one == null ? two == null : one.equals(two);
    }

    public static boolean isEqualIgnoreCase(String one, String two) {
        return one == null ? two == null : one.equalsIgnoreCase(two);
    }
}
