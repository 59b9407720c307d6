/*
 * Stand-in for the seller-center framework's string helper (the maker's framework, not served):
 * "true" or "1", in any case, is true.
 */
package base.common.app.core.foundation.config.util;

public class StringUtils {
    public static boolean toBoolean(String value) {
        return value != null && ("true".equalsIgnoreCase(value.trim()) || "1".equals(value.trim()));
    }
}
