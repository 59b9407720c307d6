/*
 * Stand-in for the seller-center SDK's string helper (the other app version's framework, which no
 * file holds).
 */
package sdk.shared.core.base.foundation.common.utils;

public class StringUtils2 {
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
