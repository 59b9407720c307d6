/*
 * Stand-in for the other app version's scan result helper (its framework, which no file holds):
 * the scanned text without the blanks around it.
 */
package lib.seller.center.core.plugin.qap.util;

public class ScanResultUtil {
    public static String formatResult(String result) {
        return result == null ? "" : result.trim();
    }
}
