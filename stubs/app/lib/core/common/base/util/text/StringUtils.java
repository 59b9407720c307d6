/*
 * Stand-in for the other app version's text helper (its framework, which no file holds).
 */
package app.lib.core.common.base.util.text;

public class StringUtils {
    /** Whether the text says true ("true", any case, or "1"). */
    public static boolean isTrue(String text) {
        return text != null && ("true".equalsIgnoreCase(text.trim()) || "1".equals(text.trim()));
    }
}
